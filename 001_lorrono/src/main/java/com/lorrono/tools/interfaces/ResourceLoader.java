package com.lorrono.tools.interfaces;

import java.io.InputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

/**
 * Loads bundles, properties, XML documents and raw streams by location.
 */
public interface ResourceLoader
{
	public ResourceBundle getBundle(String location);
	
	public Properties getProperties(String location);
	
	public Document getDocument(String location);
	
	public InputStream getStream(String location);
}
