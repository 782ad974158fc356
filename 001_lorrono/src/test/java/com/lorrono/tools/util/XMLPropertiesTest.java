/*
 * Checks XMLProperties and XMLStringProperties against a copy of the sample XML file. It covers
 * reading typed values, changing and saving them, reloading, and converting to
 * java.util.Properties. It also covers a missing, new, broken or unwritable file. Each test writes
 * only to a temporary folder, so the sample on the class path is never changed.
 */
package com.lorrono.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import com.lorrono.tools.xml.DocumentFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLPropertiesTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Copies the class path sample to a fresh file on each call, replacing any earlier copy, and
	 * returns its path.
	 */
	private String copySample() throws Exception
	{
		File file = new File(temp.getRoot(), "sample.xml");
		try (InputStream in = DefaultResourceLoader.getInstance().getStream("com/lorrono/tools/util/sample.xml"))
		{
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file.getPath();
	}

	@Test
	public void loadsChangesSavesAndLoadsAgain() throws Exception
	{
		String location = copySample();
		XMLProperties props = new XMLProperties(location);
		assertEquals("1.0", props.getString("Version"));
		assertEquals(3, props.getInt("Retries"));
		assertTrue(props.getBoolean("Debug"));
		assertEquals(new File("/tmp/home"), props.getFile("Home"));
		// A value that is not a number reads as 0 through getInt.
		assertEquals(0, props.getInt("Version"));

		props.setProperty("Retries", 5);
		props.setProperty("Debug", false);
		// Setting a file to null removes the property, as the reload below shows.
		props.setProperty("Home", (File)null);
		// The leading and trailing spaces and the characters <, & and > must survive escaping and
		// reparsing.
		props.setProperty("Name", " spaced <&> ");
		props.saveProperties();

		XMLProperties again = new XMLProperties(new File(location));
		assertEquals(5, again.getInt("Retries"));
		assertFalse(again.getBoolean("Debug"));
		// A boolean set through setProperty keeps the boolean type after it is saved.
		assertEquals(XMLPropertyType.BOOLEAN, again.getProperty("Debug").getPropertyType());
		assertFalse(again.contains("Home"));
		assertEquals(" spaced <&> ", again.getString("Name"));
		// After the round trip, both objects hold the same property names.
		assertEquals(props.getPropertyMap().keySet(), again.getPropertyMap().keySet());
	}

	@Test
	public void missingFileGivesEmptySet()
	{
		XMLProperties props = new XMLProperties(new File(temp.getRoot(), "none.xml").getPath());
		assertTrue(props.getProperties().isEmpty());
		// Lookups on the empty set give null rather than throwing.
		assertNull(props.getString("Version"));
	}

	@Test
	public void stringPropertiesConvertAndSave() throws Exception
	{
		String location = copySample();
		XMLStringProperties props = new XMLStringProperties(location);
		Properties java = props.getAsProperties();
		assertEquals("3", java.getProperty("Retries"));
		// The sample has four properties; leaving out the boolean one gives three string
		// properties.
		assertNull("boolean properties are not string properties", java.getProperty("Debug"));
		assertEquals(3, java.size());

		java.setProperty("Added", "yes");
		java.remove("Home");
		// setProperties replaces the whole set, so the removed Home is not saved.
		props.setProperties(java);
		props.saveProperties();

		XMLStringProperties again = new XMLStringProperties(location);
		assertEquals(java, again.getAsProperties());
		// A file saved as string properties is still readable by XMLProperties.
		assertEquals("yes", new XMLProperties(location).getString("Added"));
	}

	@Test
	public void newOrUnreadableStringPropertiesStartEmpty() throws Exception
	{
		String location = new File(temp.getRoot(), "new.xml").getPath();
		// The object is built with false on a path that does not exist yet; saving it returns true
		// and creates a readable file.
		XMLStringProperties created = new XMLStringProperties(location, false);
		created.setProperty(new StringXMLProperty("Version", "2.0"));
		assertTrue(created.saveProperties());
		assertEquals("2.0", new XMLStringProperties(location).getPropertyValue("Version"));

		File unreadable = temp.newFile("broken.xml");
		// The unclosed root makes the XML unreadable, which gives an empty set rather than an
		// exception.
		Files.write(unreadable.toPath(), "<XMLPropertiesFile>".getBytes("UTF-8"));
		assertTrue(new XMLStringProperties(unreadable.getPath()).getProperties().isEmpty());
	}

	@Test
	public void savingToAFolderFails()
	{
		// A folder cannot be written as a file, so saving reports false instead of throwing.
		assertFalse(new XMLStringProperties(temp.getRoot().getPath(), false).saveProperties());
	}

	@Test
	public void propertiesGoIntoADocumentThatHasARoot() throws Exception
	{
		XMLStringProperties props = new XMLStringProperties(copySample());
		Document doc = DocumentFactory.createDOMDocument();
		// The document already has a root element, and toXMLElement must still work, because a DOM
		// document allows only one root.
		doc.appendChild(doc.createElement("Settings"));
		Element elem = props.toXMLElement(doc);
		assertEquals(3, elem.getElementsByTagName("XMLProperty").getLength());
		// XMLProperties keeps the boolean property too, so it writes four elements where the
		// string form writes three.
		assertEquals(4, new XMLProperties(copySample()).toXMLElement(doc).getElementsByTagName("XMLProperty").getLength());
	}
}
