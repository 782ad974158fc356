package com.lorrono.tools.xml;

import com.lorrono.tools.util.NamedIdentifier;

/**
 * A named identifier that also has the value it takes in an XML attribute, for example "north".
 */
public class XMLAttributeValue extends NamedIdentifier
{
	private String attributeValue;
	
	public XMLAttributeValue(
		Long id,
		String name,
		String attributeValue)
	{
		super(id, name);
		this.attributeValue = attributeValue;
	}
	
	public String getAttributeValue()
	{
		return this.attributeValue;
	}
}
