package com.lorrono.tools.interfaces;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A piece of Java code that can be read from and written to a DOM element, and emitted as source.
 */
public interface DOMXMLableJavaCode
{
	public void fromXMLElement(
		Element node);
	
	public Element toXMLElement(
		Document document);
	
	public String toSource();
	
	public void toSource(
		StringBuffer buffer);
}
