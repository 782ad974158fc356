/*
 * Uses reflection over a class's public fields to collect its own constants, to turn a constant
 * into a "ClassName.FIELD" string, and to turn such a string back into the constant.
 * getReflectString and getObjectFromReflectString work as a pair: the string built by one names a
 * field that the other reads back.
 */
package com.lorrono.tools.util;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConstantsPopulator
{
	/**
	 * Pattern that joins a class name and a field name with a period.
	 */
	public static MessageFormat SELF_CONSTANT = new MessageFormat("{0}.{1}");
	
	public static List getSelfConstants(
		Class classType)
	{
		return ConstantsPopulator.getSelfConstants(classType, true);
	}
	
	public static List getSelfConstants(
		Class classType,
		boolean sort)
	{
		List retVal = new ArrayList();
		try
		{
			Field fields[] = classType.getFields();
			for(int i=0;i<fields.length;i++)
			{
				Field nextField = fields[i];
				// Keeps only fields whose declared type the class can be assigned to, such as the
				// class itself or a supertype. Reading an instance field with a null target
				// throws, and the inner catch skips it.
				if(nextField.getType().isAssignableFrom(classType))
				{
					try
					{
						Object nextFieldObj = nextField.get(null) ;
						if(nextFieldObj != null)
						{
							retVal.add(nextFieldObj);
						}
					}
					catch(Exception ex)
					{
						// Never mind, we are just populating this from constants so there
						// might be some trash from reflection.
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if(sort)
		{
			// Sorted with NamedComparator's shared instance; passing false keeps the order that
			// getFields returned.
			Collections.sort(retVal, NamedComparator.getInstance());
		}
		return retVal;
	}
	
	public static String getReflectString(
		Object object)
    {
		String reflectString = null;
		try
		{
			Class classType = object.getClass();
			Field fields[] = classType.getFields();
			for(int i=0;i<fields.length && reflectString == null;i++)
			{
				Field nextField = fields[i];
				if(nextField.getType().isAssignableFrom(classType))
				{
					try
					{
						Object nextFieldObj = nextField.get(null) ;
						if(nextFieldObj.equals(object))
						{
							// For example, AnchorType.NORTH gives
							// "com.lorrono.tools.util.AnchorType.NORTH". The first equal field wins.
							reflectString = SELF_CONSTANT.format(new Object[]{classType.getName(), nextField.getName()});
						}
					}
					catch(Exception ex)
					{
						// Never mind, we are just scanning constants so there
						// might be some trash from reflection.
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// This is also reached when object is null, because the NullPointerException from getClass
		// is only printed by the outer catch.
		if(reflectString == null)
		{	
			throw new IllegalArgumentException("There is no field in the passed in class that matches the same type as this!");
		}
		return reflectString;
    }
	
	public static Object getObjectFromReflectString(
		String reflectString)
    {
		Object retVal = null;
		try
		{
			// Splits at the last period: "com.lorrono.tools.util.AnchorType.NORTH" gives the class
			// "com.lorrono.tools.util.AnchorType" and the field "NORTH". A string with no period
			// makes substring throw, which ends in the IllegalArgumentException below.
			int periodIdx = reflectString.lastIndexOf(".");
			String classString = reflectString.substring(0, periodIdx);
			String constName = reflectString.substring(periodIdx+1);
			Class constClass = Class.forName(classString);
			Field fields[] = constClass.getFields();
			for(int i=0;i<fields.length && retVal == null;i++)
			{
				Field nextField = fields[i];
				if(nextField.getType().isAssignableFrom(constClass))
				{
					if(nextField.getName().equals(constName))
					{
						retVal = nextField.get(null);
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if(retVal == null)
		{
			throw new IllegalArgumentException("Could not form a field out of the passed in string : " + ((reflectString != null) ? reflectString : "null reflectString") + ".");
		}
		return retVal;
    }
	
}
