/*
 * Loads resource bundles, properties files, XML documents and raw streams by resource location,
 * through a single shared instance created on the first request. Resources are found with the
 * system class loader. Every exception is printed and turned into a null or empty result rather
 * than being rethrown.
 */
package com.lorrono.tools.util;

import com.lorrono.tools.interfaces.ResourceLoader;
import com.lorrono.tools.xml.DocumentFactory;

import java.io.InputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

public class DefaultResourceLoader implements ResourceLoader
{
	private static ResourceLoader instance;
	
	public static final ResourceLoader getInstance()
	{
		if(instance == null)
	    {
	        instance = new DefaultResourceLoader();
	    }
	    return instance;
	}
	
	private DefaultResourceLoader()
    {
	}
	
    
    public ResourceBundle getBundle(String location)
    {
    	ResourceBundle b = null;
    	try
    	{
    		b = ResourceBundle.getBundle(location);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
		return b;
	}
	
	public Properties getProperties(String location)
	{
		Properties p = new Properties();
		// A missing resource gives a null stream, so load throws and an empty Properties object is
		// returned; try-with-resources closes the stream whenever one was opened.
		try(InputStream is = ClassLoader.getSystemResourceAsStream(location))
		{
			p.load(is);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return p;
		
	}
	
	public Document getDocument(String location)
	{
		Document d = null;
		try
		{
			d = DocumentFactory.openDocumentFromStreamAsDOM(this.getStream(location));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return d;
	
	}
	
	public InputStream getStream(String location)
	{
		InputStream is = null;
		try
		{
			is = ClassLoader.getSystemResourceAsStream(location);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return is;
		
	}
	
	
	
}
