/*
 * Models a chain of method calls as a linked list, where each link holds a method name, a source
 * class name and an optional inner chain. The links are read from and written to nested
 * MethodCallChain XML elements, whose Method and SourceClass children carry the text. toString
 * flattens the chain into a single line.
 */
package com.lorrono.tools.util;

import com.lorrono.tools.xml.DefaultDOMXMLable;
import com.lorrono.tools.xml.XMLUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MethodCallChain extends DefaultDOMXMLable
{
	public static final String METHOD_CALL_CHAIN_TAG = "MethodCallChain";
	public static final String METHOD_TAG = "Method";
	public static final String SOURCE_CLASS_TAG = "SourceClass";
	
	private MethodCallChain chain;
	private String method;
	private String sourceClass;
	
	public MethodCallChain()
	{
		super();
	}
	
	public MethodCallChain(
		Element scriptElement)
	{
		super(scriptElement);
	}
	
	public MethodCallChain getChain()
	{
		return this.chain;
	}
	
	public void setChain(
		MethodCallChain chain)
	{
		this.chain = chain;
	}
	
	public String getMethod()
	{
		return this.method;
	}
	
	public void setMethod(
		String method)
	{
		this.method = method;
	}
	
	public String getSourceClass()
	{
		return this.sourceClass;
	}
	
	public void setSourceClass(
		String sourceClass)
	{
		this.sourceClass = sourceClass;
	}
	
	public void fromXMLElement(
		Element node)
    {
		// Method and source class are cleared first, so values from an earlier read do not survive
		// when the element lacks them.
		this.method = null;
		this.sourceClass = null;
		
		if(node != null)
		{
			Element actualNode = node;
			
			if(!METHOD_CALL_CHAIN_TAG.equals(actualNode.getTagName()))
			{
				actualNode = XMLUtilities.getFirstMatch(node, METHOD_CALL_CHAIN_TAG);
			}
			
			if(actualNode != null && METHOD_CALL_CHAIN_TAG.equals(actualNode.getTagName()))
			{
				// The nested element found under this one becomes the inner link, built through
				// the Element constructor.
				Element chainNode = XMLUtilities.getFirstMatch(actualNode, METHOD_CALL_CHAIN_TAG);
				if(chainNode != null)
				{
					this.chain = new MethodCallChain(chainNode);
				}
				this.method = XMLUtilities.getPCData(actualNode, METHOD_TAG);
				this.sourceClass = XMLUtilities.getPCData(actualNode, SOURCE_CLASS_TAG);
			}
			
		}
	}
	
	/**
	 * Joins each method with a trailing colon down the chain: "getA" with an inner "getB" gives
	 * "getA:getB:"; a null method prints as "null".
	 */
	public String toString()
	{
		String chainStr = "";
		if(this.chain != null)
		{
			chainStr = this.chain.toString();
		}
		StringBuffer buf = new StringBuffer();
		buf.append(this.method);
		buf.append(":");
		buf.append(chainStr);
		return buf.toString();
	}
	
	public Element toXMLElement(
		Document document)
	{
		// The inner chain is appended before the text children, and null fields produce no child
		// element at all.
		Element element = document.createElement(METHOD_CALL_CHAIN_TAG);
		
		if(this.chain != null)
		{
			element.appendChild(this.chain.toXMLElement(document));
		}
		
		if(this.method != null)
		{
			XMLUtilities.createPCData(document, element, METHOD_TAG, this.method);
		} 
		
		if(this.sourceClass != null)
		{
			XMLUtilities.createPCData(document, element, SOURCE_CLASS_TAG, this.sourceClass);
		}
		
		return element;
	}

}
