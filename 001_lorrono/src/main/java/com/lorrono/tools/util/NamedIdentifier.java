/*
 * Pairs a Long id with a name, both set once in the constructor and only read afterwards.
 */
package com.lorrono.tools.util;

import java.io.Serializable;

/**
 * An id with a display name.
 */
public class NamedIdentifier implements Serializable
{
	private Long id;
	private String name;
	
	public NamedIdentifier(
		Long id,
		String name)
	{
		this.id = id;
		this.name = name;
	}
	
	public Long getID()
	{
		return this.id;
	}
	
	public String getName()
	{
		return this.name;
	}
}
