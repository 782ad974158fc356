package com.lorrono.tools.xml;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Small helpers for reading and writing DOM elements.
 */
public class XMLUtilities
{
	/**
	 * Returns the first element below the given one, in document order, with the tag name, or
	 * null. The given element itself is never returned.
	 */
	public static Element getFirstMatch(
		Element element,
		String tagName)
	{
		NodeList matches = element.getElementsByTagName(tagName);
		return matches.getLength() > 0 ? (Element)matches.item(0) : null;
	}
	
	/**
	 * Returns the text and CDATA directly inside the element, or null for a null element.
	 */
	public static String getPCData(
		Element element)
	{
		String retVal = null;
		if(element != null)
		{
			StringBuffer buffer = new StringBuffer();
			for(Node child = element.getFirstChild();child != null;child = child.getNextSibling())
			{
				if(child instanceof Text)
				{
					buffer.append(((Text)child).getData());
				}
			}
			retVal = buffer.toString();
		}
		return retVal;
	}
	
	/**
	 * Returns the text of the first direct child element with the tag name, or null if there is
	 * none. Deeper elements are not searched.
	 */
	public static String getPCData(
		Element element,
		String tagName)
	{
		String retVal = null;
		for(Node child = element.getFirstChild();child != null && retVal == null;child = child.getNextSibling())
		{
			if(child instanceof Element && tagName.equals(((Element)child).getTagName()))
			{
				retVal = XMLUtilities.getPCData((Element)child);
			}
		}
		return retVal;
	}
	
	/**
	 * Creates an element holding the text; a null text leaves it empty.
	 */
	public static Element createElementWithText(
		Document document,
		String tagName,
		String text)
	{
		Element element = document.createElement(tagName);
		if(text != null)
		{
			element.appendChild(document.createTextNode(text));
		}
		return element;
	}
	
	/**
	 * Appends an element holding the text to the parent and returns it.
	 */
	public static Element createPCData(
		Document document,
		Element parent,
		String tagName,
		String text)
	{
		Element element = XMLUtilities.createElementWithText(document, tagName, text);
		parent.appendChild(element);
		return element;
	}
	
	/**
	 * Writes the document, indented, to the file, replacing what it held.
	 */
	public static void printItem(
		Document document,
		String fileLocation)
		throws IOException, TransformerException
	{
		FileOutputStream out = new FileOutputStream(fileLocation);
		try
		{
			new DOMWriter(out, true).print(document);
		}
		finally
		{
			out.close();
		}
	}
}
