/*
 * Holds a fragment of Java source text that can be emitted as source and stored in, or read from,
 * a CodeSnippet XML element.
 */
package com.lorrono.tools.util;

import com.lorrono.tools.interfaces.DOMXMLableJavaCode;
import com.lorrono.tools.xml.DefaultDOMXMLable;
import com.lorrono.tools.xml.XMLUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CodeSnippet extends DefaultDOMXMLable
								implements DOMXMLableJavaCode
{
	public static String CODE_SNIPPET_TAG = "CodeSnippet";
	private static String EMPTY = "";
	
	private String snippet;
	
	public CodeSnippet()
	{
		super();
	}
	
	public CodeSnippet(
		String snippet)
	{
		this();
		this.snippet = snippet;
	}
	
	public CodeSnippet(
		Element element)
	{
		super(element);
	}
	
	public void setSnippet(
		String snippet)
	{
		this.snippet = snippet;
	}
	
	public String getSnippet()
	{
		// A null snippet reads as the empty string, so neither toSource method ever yields null.
		return this.snippet != null ? this.snippet : EMPTY;
	}
	
	public String toSource()
	{
		return this.getSnippet();
	}
	
	public void toSource(
		StringBuffer buffer)
	{
		// A null buffer is ignored rather than failing.
		if(buffer != null)
		{
			buffer.append(this.getSnippet());
		}
	}
	
	public void fromXMLElement(
		Element node)
    {
		super.fromXMLElement(node);
		
		if(node != null)
		{
			Element actualNode = node;
			
			// When given a parent element, the first CodeSnippet match beneath it is used instead;
			// if none is found, the snippet keeps its previous value.
			if(!CODE_SNIPPET_TAG.equals(actualNode.getTagName()))
			{
				actualNode = XMLUtilities.getFirstMatch(node, CODE_SNIPPET_TAG);
			}
			
			if(actualNode != null && CODE_SNIPPET_TAG.equals(actualNode.getTagName()))
			{
				this.snippet = XMLUtilities.getPCData(actualNode);
			}
			
		}
	}
	
	public Element toXMLElement(
		Document document)
	{
		Element element = XMLUtilities.createElementWithText(document, CODE_SNIPPET_TAG, this.snippet);
		
		return element;
	}

}
