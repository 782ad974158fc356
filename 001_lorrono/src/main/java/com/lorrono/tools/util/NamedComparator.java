/*
 * A single shared comparator that orders NamedIdentifier objects by the natural String order of
 * their names.
 */
package com.lorrono.tools.util;

import java.util.Comparator;

/**
 * Orders NamedIdentifier objects by name.
 */
public class NamedComparator implements Comparator
{
	private static NamedComparator instance = new NamedComparator();
	
	public static NamedComparator getInstance()
	{
		return instance;
	}
	
	private NamedComparator()
	{
	}
	
	public int compare(
		Object first,
		Object second)
	{
		// Any other argument type throws ClassCastException, and a null name throws
		// NullPointerException.
		return ((NamedIdentifier)first).getName().compareTo(((NamedIdentifier)second).getName());
	}
}
