/*
 * Checks DynamicClassLoader and DefaultResourceLoader. The first test compiles a class into a
 * temporary folder so that it exists only off the class path. It then expects lookups to fail
 * until that folder is passed, and to keep succeeding afterwards. The second test reads sample
 * resources by bundle name and by path. It expects null, or an empty Properties, for resources
 * that do not exist.
 */
package com.lorrono.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorrono.tools.interfaces.ResourceLoader;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadersTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void dynamicClassLoaderFindsPrimitivesAndAddedDirectories() throws Exception
	{
		File source = new File(temp.newFolder("src"), "Hidden.java");
		Files.write(source.toPath(), "public class Hidden {}".getBytes("UTF-8"));
		File classes = temp.newFolder("classes");
		// The system Java compiler returns 0 on success, and it is only available on a JDK.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));

		DynamicClassLoader loader = new DynamicClassLoader(new URL[0]);
		// Primitive names resolve directly to their class objects.
		assertSame(int.class, loader.findClass("int", null));
		assertSame(char.class, loader.findClass("char", null));
		assertSame(String.class, loader.findClass("java.lang.String", null));
		assertNull(loader.findClass("Hidden", null));
		// A directory that does not exist adds nothing, so the class is still not found.
		assertNull(loader.findClass("Hidden", new File(temp.getRoot(), "none")));
		assertEquals("Hidden", loader.findClass("Hidden", classes).getName());
		// A later lookup without a directory still finds the class, so an added directory stays on
		// the search path.
		assertNotNull("the directory stays on the path", loader.findClass("Hidden", null));
	}

	@Test
	public void defaultResourceLoaderReadsTheClasspath()
	{
		ResourceLoader loader = DefaultResourceLoader.getInstance();
		// Bundle names are dotted, while the properties, document and stream locations are
		// slash-separated paths.
		assertEquals("hello", loader.getBundle("com.lorrono.tools.util.sample").getString("greeting"));
		assertEquals("hello", loader.getProperties("com/lorrono/tools/util/sample.properties").getProperty("greeting"));
		assertEquals("XMLPropertiesFile", loader.getDocument("com/lorrono/tools/util/sample.xml").getDocumentElement().getTagName());
		XMLProperties props = new XMLProperties(loader.getStream("com/lorrono/tools/util/sample.xml"));
		assertEquals("1.0", props.getString("Version"));

		assertNull(loader.getBundle("com.lorrono.tools.util.none"));
		// Missing properties give an empty object, unlike the other three lookups, which give
		// null.
		assertTrue(loader.getProperties("none.properties").isEmpty());
		assertNull(loader.getDocument("none.xml"));
		assertNull(loader.getStream("none.xml"));
	}
}
