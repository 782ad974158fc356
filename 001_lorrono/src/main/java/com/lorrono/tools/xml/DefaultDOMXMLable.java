package com.lorrono.tools.xml;

import java.io.File;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of objects that are read from and written to DOM elements. The constructors that take an
 * element, a file or a stream read it through fromXMLElement, which subclasses override. As this
 * runs before a subclass's field initialisers, fields that fromXMLElement sets must have none.
 */
public abstract class DefaultDOMXMLable
{
	public DefaultDOMXMLable()
	{
	}
	
	public DefaultDOMXMLable(
		Element element)
	{
		this.fromXMLElement(element);
	}
	
	/**
	 * A missing or unreadable file is printed, and nothing is read.
	 */
	public DefaultDOMXMLable(
		File file)
	{
		try
		{
			this.fromXMLElement(DocumentFactory.openDocumentFromFileAsDOM(file.getPath()).getDocumentElement());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * An unreadable stream is printed, and nothing is read.
	 */
	public DefaultDOMXMLable(
		InputStream stream)
	{
		try
		{
			this.fromXMLElement(DocumentFactory.openDocumentFromStreamAsDOM(stream).getDocumentElement());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads nothing at this level; subclasses read their own fields and may call this first.
	 */
	public void fromXMLElement(
		Element element)
	{
	}
	
	public abstract Element toXMLElement(
		Document document);
}
