package com.lorrono.tools.util;

import com.lorrono.tools.xml.XMLUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One named, typed value of an XML properties file, written as
 * &lt;XMLProperty name="Version" type="string"&gt;1.0&lt;/XMLProperty&gt;.
 */
public abstract class XMLProperty
{
	public static final String XML_PROPERTY_TAG = "XMLProperty";
	public static final String NAME_ATTRIBUTE = "name";
	public static final String TYPE_ATTRIBUTE = "type";
	
	private String name;
	private Object propertyValue;
	private XMLPropertyType propertyType;
	
	protected XMLProperty(
		String name,
		Object propertyValue,
		XMLPropertyType propertyType)
	{
		this.name = name;
		this.propertyValue = propertyValue;
		this.propertyType = propertyType;
	}
	
	/**
	 * Reads a property from an element of any tag. The type "boolean" gives a BooleanXMLProperty,
	 * any other or none a StringXMLProperty. Without a name attribute the name is null. Returns
	 * null for a null element.
	 */
	public static XMLProperty createProperty(
		Element element)
	{
		XMLProperty property = null;
		if(element != null)
		{
			String name = element.hasAttribute(NAME_ATTRIBUTE) ? element.getAttribute(NAME_ATTRIBUTE) : null;
			String text = XMLUtilities.getPCData(element);
			if(XMLPropertyType.BOOLEAN.getAttributeValue().equals(element.getAttribute(TYPE_ATTRIBUTE)))
			{
				property = new BooleanXMLProperty(name, Boolean.valueOf(text).booleanValue());
			}
			else
			{
				property = new StringXMLProperty(name, text);
			}
		}
		return property;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public Object getPropertyValue()
	{
		return this.propertyValue;
	}
	
	public XMLPropertyType getPropertyType()
	{
		return this.propertyType;
	}
	
	public Element toXMLElement(
		Document document)
	{
		Element element = XMLUtilities.createElementWithText(document, XML_PROPERTY_TAG,
			this.propertyValue != null ? this.propertyValue.toString() : null);
		element.setAttribute(NAME_ATTRIBUTE, this.name);
		element.setAttribute(TYPE_ATTRIBUTE, this.propertyType.getAttributeValue());
		return element;
	}
}
