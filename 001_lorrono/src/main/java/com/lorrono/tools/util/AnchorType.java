/*
 * Defines the nine fixed anchor positions for GridBagConstraints layouts. Each one pairs an id, a
 * display name and an XML attribute value with a GridBagConstraints anchor constant and a unit x/y
 * offset. The constants are gathered by reflection into a sorted list, which backs the lookup by
 * attribute value. Each instance can also render its anchor as the source text of the matching
 * constant.
 */
package com.lorrono.tools.util;

import com.lorrono.tools.xml.XMLAttributeValue;

import java.awt.GridBagConstraints;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class AnchorType extends XMLAttributeValue
                        implements Serializable
{
	public static final AnchorType NORTH = new AnchorType(new Long(1), "North", "north", java.awt.GridBagConstraints.NORTH, 0, -1);
	public static final AnchorType NORTHEAST = new AnchorType(new Long(2), "North East", "northeast", java.awt.GridBagConstraints.NORTHEAST, 1, -1);
	public static final AnchorType EAST = new AnchorType(new Long(3), "East", "east", java.awt.GridBagConstraints.EAST, 1, 0);
	public static final AnchorType SOUTHEAST = new AnchorType(new Long(4), "South East", "southeast", java.awt.GridBagConstraints.SOUTHEAST, 1, 1);
	public static final AnchorType SOUTH = new AnchorType(new Long(5), "South", "south", java.awt.GridBagConstraints.SOUTH, 0, 1);
	public static final AnchorType SOUTHWEST = new AnchorType(new Long(6), "South West", "southwest", java.awt.GridBagConstraints.SOUTHWEST, -1, 1);
	public static final AnchorType WEST = new AnchorType(new Long(7), "West", "west", java.awt.GridBagConstraints.WEST, -1, 0);
	public static final AnchorType NORTHWEST = new AnchorType(new Long(8), "North West", "northwest", java.awt.GridBagConstraints.NORTHWEST, -1, -1);
	public static final AnchorType CENTER = new AnchorType(new Long(9), "Center", "center", java.awt.GridBagConstraints.CENTER, 0, 0);
	
	/**
	 * This must stay below the constants. Static initializers run in textual order, and
	 * ConstantsPopulator skips fields that are still null, so declaring this earlier would leave
	 * the list empty.
	 */
	private static List types = ConstantsPopulator.getSelfConstants(AnchorType.class, true);
	
	int gbcValue = 0;
	/**
	 * The offsets are -1 for a west or north side, +1 for east or south, and 0 in the middle; for
	 * example, NORTHEAST is (1, -1) and CENTER is (0, 0).
	 */
	int xAdjust = 0;
	int yAdjust = 0;
	
	public static List getAllTypes()
	{
		return AnchorType.types;
	}
	
	/**
	 * Scans the sorted list and stops at the first type whose attribute value equals the argument,
	 * so "southwest" gives SOUTHWEST; when nothing matches, null is returned.
	 */
	public static AnchorType getTypeFromAttributeValue(
		String attrValue)
	{
		AnchorType type = null;
		for(Iterator i=AnchorType.getAllTypes().iterator();
		i.hasNext() && type == null;)
		{
			AnchorType nextType = (AnchorType)i.next();
			if(nextType.getAttributeValue().equals(attrValue))
			{
				type = nextType;
			}
		}
		return type;
	}
	
	private AnchorType(
		Long id,
		String name,
		String attributeValue,
		int gbcValue,
		int xAdjust,
		int yAdjust)
    {
		super(id, name, attributeValue);
		this.gbcValue = gbcValue;
		this.xAdjust = xAdjust;
		this.yAdjust = yAdjust;
	}
	
	public int getGBCValue()
	{
		return this.gbcValue;
	}
	
	/**
	 * Returns the fully qualified constant name as text, for instance
	 * "java.awt.GridBagConstraints.EAST" for EAST; any value outside the nine cases falls through
	 * to the CENTER text.
	 */
	public String getGBCValueAsString()
	{
		String retVal = null;
		
		switch(this.getGBCValue())
		{
			case GridBagConstraints.NORTH:
				retVal = "java.awt.GridBagConstraints.NORTH";
				break;
			case GridBagConstraints.EAST:
				retVal = "java.awt.GridBagConstraints.EAST";
				break;
			case GridBagConstraints.SOUTH:
				retVal = "java.awt.GridBagConstraints.SOUTH";
				break;
			case GridBagConstraints.WEST:
				retVal = "java.awt.GridBagConstraints.WEST";
				break;
			case GridBagConstraints.NORTHEAST:
				retVal = "java.awt.GridBagConstraints.NORTHEAST";
				break;
			case GridBagConstraints.SOUTHEAST:
				retVal = "java.awt.GridBagConstraints.SOUTHEAST";
				break;
			case GridBagConstraints.NORTHWEST:
				retVal = "java.awt.GridBagConstraints.NORTHWEST";
				break;
			case GridBagConstraints.SOUTHWEST:
				retVal = "java.awt.GridBagConstraints.SOUTHWEST";
				break;
			case GridBagConstraints.CENTER:
			default:
				retVal = "java.awt.GridBagConstraints.CENTER";
				break;
		}
		
		return retVal;
	}
	
	public int getXAdjust()
	{
		return this.xAdjust;
	}
	
	public int getYAdjust()
	{
		return this.yAdjust;
	}
}
