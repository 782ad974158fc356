package com.lorrono.tools.util;

/**
 * An XMLProperty holding a Boolean.
 */
public class BooleanXMLProperty extends XMLProperty
{
	public BooleanXMLProperty(
		String name,
		boolean value)
	{
		super(name, Boolean.valueOf(value), XMLPropertyType.BOOLEAN);
	}
}
