package com.lorrono.tools.util;

/**
 * An XMLProperty holding a String.
 */
public class StringXMLProperty extends XMLProperty
{
	public StringXMLProperty(
		String name,
		String value)
	{
		super(name, value, XMLPropertyType.STRING);
	}
}
