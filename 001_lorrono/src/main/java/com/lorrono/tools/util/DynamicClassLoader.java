/*
 * A class loader whose URL list can grow at run time; it resolves class names and falls back to a
 * given directory when a class cannot be found.
 */
package com.lorrono.tools.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public class DynamicClassLoader extends URLClassLoader
{
public DynamicClassLoader(
	URL[] urls)
{
	super(urls);
}

public void addToURL(URL theURL)
{
	if(theURL != null)
	{
		this.addURL(theURL);
	}
}

public Class findClass(
	String className,
	File dirToAdd)
{
	Class retVal = null;
	try
	{
		// Primitive names such as "int" cannot go through loadClass, so they are mapped straight
		// to their Class objects.
		if(byte.class.getName().equals(className))
		{
			retVal = byte.class;	
		}
		else if(int.class.getName().equals(className))
		{
			retVal = int.class;		
		}
		else if(boolean.class.getName().equals(className))
		{
			retVal = boolean.class;		
		}
		else if(double.class.getName().equals(className))
		{
			retVal = double.class;		
		}
		else if(float.class.getName().equals(className))
		{
			retVal = float.class;		
		}
		else if(char.class.getName().equals(className))
		{
			retVal = char.class;		
		}
		else if(long.class.getName().equals(className))
		{
			retVal = long.class;		
		}
		else if(short.class.getName().equals(className))
		{
			retVal = short.class;		
		}
		else
		{
			retVal = loadClass(className);
		}
	}
	catch(ClassNotFoundException cnfe)
	{
		try
		{
			// The directory is added to the search path, where it stays for later loads, and the
			// load is retried once; if that also fails, null is returned.
			if(dirToAdd != null && dirToAdd.exists())
			{
				URL url = dirToAdd.toURL();
				this.addURL(url);
				retVal = loadClass(className);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	return retVal;
}
}
