package com.lorrono.tools.util;

import com.lorrono.tools.xml.XMLAttributeValue;

import java.io.Serializable;

/**
 * The kinds of XMLProperty, identified in XML by the attribute values "string" and "boolean".
 */
public class XMLPropertyType extends XMLAttributeValue
                        implements Serializable
{
public static final XMLPropertyType STRING = new XMLPropertyType(new Long(1), "String", "string");
public static final XMLPropertyType BOOLEAN = new XMLPropertyType(new Long(2), "Boolean", "boolean");

private XMLPropertyType(
	Long id,
	String name,
	String attributeValue)
{
	super(id, name, attributeValue);
}
}
