/*
 * Lists the five fixed input formatting modes, each with an id, a display name and an XML
 * attribute value, gathered by reflection into a sorted list after the constants are initialized.
 */
package com.lorrono.tools.util;

import com.lorrono.tools.xml.XMLAttributeValue;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class InputFormatType extends XMLAttributeValue
                        implements Serializable
{
public static final InputFormatType UPPER_CASE = new InputFormatType(new Long(1), "Upper Case", "uppercase");
public static final InputFormatType LOWER_CASE = new InputFormatType(new Long(2), "Lower Case", "lowercase");
public static final InputFormatType NUMERIC = new InputFormatType(new Long(3), "Numeric", "numeric");
public static final InputFormatType NON_NUMERIC_UPPER_CASE = new InputFormatType(new Long(4), "Non Numeric Upper Case", "nonnumericuppercase");
public static final InputFormatType NON_NUMERIC_LOWER_CASE = new InputFormatType(new Long(5), "Non Numeric Lower Case", "nonnumericlowercase");
	
/**
 * Placed after the constants because static fields initialize in order and the scan skips null
 * fields.
 */
private static List types = ConstantsPopulator.getSelfConstants(InputFormatType.class, true);

public static List getAllTypes()
{
	return InputFormatType.types;
}

/**
 * Walks the sorted list and returns the first type whose attribute value equals the argument, so
 * "numeric" gives NUMERIC; an unknown value returns null.
 */
public static InputFormatType getTypeFromAttributeValue(
	String attrValue)
{
	InputFormatType type = null;
	for(Iterator i = InputFormatType.getAllTypes().iterator();
	i.hasNext() && type == null;)
	{
		InputFormatType nextType = (InputFormatType)i.next();
		if(nextType.getAttributeValue().equals(attrValue))
		{
			type = nextType;
		}
	}
	return type;
}

private InputFormatType(
	Long id,
	String name,
	String attributeValue)
{
	super(id, name, attributeValue);
}
}
