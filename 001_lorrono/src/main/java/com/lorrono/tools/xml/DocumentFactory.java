package com.lorrono.tools.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Opens DOM documents from streams and files, and creates empty ones.
 */
public class DocumentFactory
{
	/**
	 * A null or unreadable stream throws; the document is never null.
	 */
	public static Document openDocumentFromStreamAsDOM(
		InputStream stream)
		throws ParserConfigurationException, SAXException, IOException
	{
		return DocumentFactory.getBuilder().parse(stream);
	}
	
	/**
	 * A missing file throws FileNotFoundException.
	 */
	public static Document openDocumentFromFileAsDOM(
		String fileLocation)
		throws ParserConfigurationException, SAXException, IOException
	{
		return DocumentFactory.getBuilder().parse(new File(fileLocation));
	}
	
	public static Document createDOMDocument()
		throws ParserConfigurationException
	{
		return DocumentFactory.getBuilder().newDocument();
	}
	
	private static DocumentBuilder getBuilder()
		throws ParserConfigurationException
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}
}
