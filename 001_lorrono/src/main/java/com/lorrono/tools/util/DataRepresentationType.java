/*
 * Defines eleven fixed representation types, each a numeric id and a display name. The constants
 * are collected by reflection into a sorted collection. Lookups by id, by name or by Java class
 * all return one of those instances.
 */
package com.lorrono.tools.util;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

public class DataRepresentationType extends NamedIdentifier
						implements Serializable
{
	public static final DataRepresentationType TEXT = new DataRepresentationType(new Long(1), "Text");
	public static final DataRepresentationType BOOLEAN = new DataRepresentationType(new Long(2), "Boolean");
	public static final DataRepresentationType LIST = new DataRepresentationType(new Long(3), "List");
	public static final DataRepresentationType INT = new DataRepresentationType(new Long(4), "Integer");
	public static final DataRepresentationType COLOR = new DataRepresentationType(new Long(5), "Color");
	public static final DataRepresentationType EDITABLE_LIST = new DataRepresentationType(new Long(6), "Editable List");
	public static final DataRepresentationType DOUBLE = new DataRepresentationType(new Long(7), "Double");
	public static final DataRepresentationType BIG_DECIMAL = new DataRepresentationType(new Long(8), "Big Decimal");
	public static final DataRepresentationType TEXT_NO_SPACES = new DataRepresentationType(new Long(9), "Text With No Spaces");
	public static final DataRepresentationType FILE = new DataRepresentationType(new Long(10), "File");
	public static final DataRepresentationType XPATH = new DataRepresentationType(new Long(11), "XPath");
	
	/**
	 * Declared after every constant so the reflective scan sees them initialized; any field still
	 * null at that point would be left out.
	 */
	private static Collection types = ConstantsPopulator.getSelfConstants(DataRepresentationType.class, true);
	
	public static Collection getAllTypes()
	{
		return DataRepresentationType.types;
	}
	
	public static DataRepresentationType getType(
		long id)
	{
		return DataRepresentationType.getType(new Long(id));
	}
	
	/**
	 * A linear scan comparing ids with equals, so new Long(4) matches INT; a null id or an unknown
	 * one returns null.
	 */
	public static DataRepresentationType getType(
		Long id)
	{
		DataRepresentationType type = null;
		if(null != id)
		{
			for(Iterator i=DataRepresentationType.getAllTypes().iterator();i.hasNext();)
			{
				DataRepresentationType nextType = (DataRepresentationType)i.next();
				if(nextType.getID().equals(id))
				{
					type = nextType;
					break;
				}
			}
		}
		return type;
	}
	
	/**
	 * Matches the display name exactly and case-sensitively, so "Editable List" gives
	 * EDITABLE_LIST while "editable list" gives null.
	 */
	public static DataRepresentationType getType(
		String name)
	{
		DataRepresentationType type = null;
		if(null != name)
		{
			for(Iterator i=DataRepresentationType.getAllTypes().iterator();i.hasNext();)
			{
				DataRepresentationType nextType = (DataRepresentationType)i.next();
				if(nextType.getName().equals(name))
				{
					type = nextType;
					break;
				}
			}
		}
		return type;
	}
	
	/**
	 * Maps primitive and wrapper forms alike, so int.class and Integer.class both give INT. Null,
	 * or any unmapped class such as String or Long, falls back to TEXT. LIST, EDITABLE_LIST,
	 * TEXT_NO_SPACES and XPATH are never produced here.
	 */
	public static DataRepresentationType getTypeFromClass(
		Class theClass)
	{
		DataRepresentationType type = DataRepresentationType.TEXT;
		if(theClass != null)
    	{
    		if(boolean.class.equals(theClass) || Boolean.class.equals(theClass))
    		{
    			type = BOOLEAN;
    		}
    		else if(int.class.equals(theClass) || Integer.class.equals(theClass))
    		{
    			type = INT;
    		}
    		else if(double.class.equals(theClass) || Double.class.equals(theClass))
    		{
    			type = DOUBLE;
    		}
    		else if(Color.class.equals(theClass))
    		{
    			type = COLOR;
    		}
    		else if(BigDecimal.class.equals(theClass))
    		{
    			type = BIG_DECIMAL;
    		}
    		else if(File.class.equals(theClass))
    		{
    			type = FILE;
    		}
        }
    		
        return type;
	}
	
	/**
	 * Private, so the set of types stays limited to the constants above.
	 */
	private DataRepresentationType(
		Long id,
		String name)
    {
		super(id, name);
	}
}
