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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLPropertiesTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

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
		assertEquals(0, props.getInt("Version"));

		props.setProperty("Retries", 5);
		props.setProperty("Debug", false);
		props.setProperty("Home", (File)null);
		props.setProperty("Name", " spaced <&> ");
		props.saveProperties();

		XMLProperties again = new XMLProperties(new File(location));
		assertEquals(5, again.getInt("Retries"));
		assertFalse(again.getBoolean("Debug"));
		assertEquals(XMLPropertyType.BOOLEAN, again.getProperty("Debug").getPropertyType());
		assertFalse(again.contains("Home"));
		assertEquals(" spaced <&> ", again.getString("Name"));
		assertEquals(props.getPropertyMap().keySet(), again.getPropertyMap().keySet());
	}

	@Test
	public void missingFileGivesEmptySet()
	{
		XMLProperties props = new XMLProperties(new File(temp.getRoot(), "none.xml").getPath());
		assertTrue(props.getProperties().isEmpty());
		assertNull(props.getString("Version"));
	}

	@Test
	public void stringPropertiesConvertAndSave() throws Exception
	{
		String location = copySample();
		XMLStringProperties props = new XMLStringProperties(location);
		Properties java = props.getAsProperties();
		assertEquals("3", java.getProperty("Retries"));
		assertNull("boolean properties are not string properties", java.getProperty("Debug"));
		assertEquals(3, java.size());

		java.setProperty("Added", "yes");
		java.remove("Home");
		props.setProperties(java);
		props.saveProperties();

		XMLStringProperties again = new XMLStringProperties(location);
		assertEquals(java, again.getAsProperties());
		assertEquals("yes", new XMLProperties(location).getString("Added"));
	}
}
