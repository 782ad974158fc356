/*
 * Checks the reflection helpers and constant types of this package. It covers MethodsGetter's
 * method lists by kind, ReflectionUtils' lists of the classes a type mentions, and
 * ConstantsPopulator's mapping between constants and reflect strings. It also covers lookups of
 * AnchorType, InputFormatType and DataRepresentationType by attribute value, id, name and class.
 * Bean is the fixture whose methods cover each case that a filter keeps or drops.
 */
package com.lorrono.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ReflectionToolsTest
{
	/**
	 * Each member covers one case: a plain getter, a getter with a parameter, a static getter, an
	 * is-method, a void get, a toString override, a setter, a setter-like method that returns a
	 * value, and array parameter and return types.
	 */
	public static class Bean
	{
		public String getName() { return null; }
		public int getSize(int scale) { return 0; }
		public static long getCount() { return 0; }
		public boolean isReady() { return false; }
		public void getNothing() { }
		public String toString() { return ""; }
		public void setName(String name) { }
		public Bean setChained() { return this; }
		public String[] getTags(List[] lists) { return null; }
	}

	/**
	 * Reduces methods to a sorted set of names, so the checks do not depend on the order in which
	 * reflection returns methods.
	 */
	private static Collection names(Collection methods)
	{
		Collection names = new TreeSet();
		for(Iterator i = methods.iterator(); i.hasNext();)
		{
			names.add(((Method)i.next()).getName());
		}
		return names;
	}

	private static Collection sorted(String... names)
	{
		return new TreeSet(Arrays.asList(names));
	}

	@Test
	public void methodsGetterListsMethodsByKind()
	{
		// With true, methods from Object such as getClass are left out, as the false case below
		// shows. Getters here take no parameters and return a value, so getSize, getTags and
		// getNothing are missing.
		assertEquals(sorted("getCount", "getName"),
			names(MethodsGetter.getGetterMethods(Bean.class, true)));
		// The extra true also drops the static getCount.
		assertEquals(sorted("getName"),
			names(MethodsGetter.getGetterMethods(Bean.class, true, true)));
		// With these flags, getters may take parameters, so getSize and getTags join, while the
		// void getNothing stays out.
		assertEquals(sorted("getCount", "getName", "getSize", "getTags"),
			names(MethodsGetter.getGetterMethods(Bean.class, true, false, false)));
		// Passing the array class lists Bean's methods; is-methods and toString count here too.
		assertEquals(sorted("getCount", "getName", "isReady", "toString"),
			names(MethodsGetter.getArrayClassGetterAndIsMethods(Bean[].class, true)));
		assertEquals(sorted("getCount", "getName", "isReady"),
			new TreeSet(MethodsGetter.getGetterAndIsMethodNames(Bean.class, true)));
		// Every non-void method counts, so setChained joins while getNothing and setName stay out.
		assertEquals(sorted("getCount", "getName", "getSize", "getTags", "isReady", "setChained", "toString"),
			names(MethodsGetter.getArrayClassNonVoidMethods(Bean.class, true)));
		// Only setName counts, because setChained returns a value.
		assertEquals(sorted("setName"), names(MethodsGetter.getSetterMethods(Bean.class, true)));
		assertTrue(names(MethodsGetter.getGetterMethods(Bean.class, false)).contains("getClass"));
		// A null class gives an empty collection rather than an exception.
		assertTrue(MethodsGetter.getNonVoidMethods(null, true).isEmpty());
	}

	@Test
	public void methodsGetterMainPrintsLabelMethods()
	{
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// main writes to standard error, so the output is captured in a buffer, and the old stream
		// is put back in finally even if main throws.
		System.setErr(new PrintStream(out, true));
		try
		{
			MethodsGetter.main(new String[0]);
		}
		finally
		{
			System.setErr(err);
		}
		// The \R pattern splits on any line break, so the check works whatever line separator the
		// platform uses.
		List lines = Arrays.asList(out.toString().split("\\R"));
		assertTrue(lines.toString(), lines.containsAll(Arrays.asList("getText", "2ndgetText", "setText")));
	}

	@Test
	public void reflectionUtilsListsReferencedClasses()
	{
		// The names come back sorted and include primitives and void. Array types such as String[]
		// and List[] appear under their element class names.
		Collection names = ReflectionUtils.getReferencedClasses(Bean.class, true);
		assertEquals(Arrays.asList("boolean", "com.lorrono.tools.util.ReflectionToolsTest$Bean", "int", "java.lang.String",
			"java.util.List", "long", "void"), new ArrayList(names));
		Collection classes = ReflectionUtils.getReferencedClassesAsClasses(Bean.class, true);
		assertTrue(classes.contains(String[].class) && classes.contains(List[].class));
		// A HashSet of the same classes has the same size, so no class is listed twice.
		assertEquals(classes.size(), new java.util.HashSet(classes).size());
	}

	@Test
	public void constantsPopulatorSortsAndReflects()
	{
		List types = AnchorType.getAllTypes();
		// There are nine anchor types in sorted order, with CENTER first and WEST last.
		assertEquals(9, types.size());
		assertSame(AnchorType.CENTER, types.get(0));
		assertSame(AnchorType.WEST, types.get(8));
		String reflect = ConstantsPopulator.getReflectString(InputFormatType.NUMERIC);
		// A reflect string is the class's full name, a period and the constant's field name;
		// parsing it gives back the same object.
		assertEquals("com.lorrono.tools.util.InputFormatType.NUMERIC", reflect);
		assertSame(InputFormatType.NUMERIC, ConstantsPopulator.getObjectFromReflectString(reflect));
		// Each bad string fails at a different point: no period, an unknown class, an unknown
		// field, and null.
		for(String bad : new String[]{"NoPeriod", "com.lorrono.tools.util.Missing.NORTH", "com.lorrono.tools.util.AnchorType.UP", null})
		{
			try
			{
				ConstantsPopulator.getObjectFromReflectString(bad);
				fail(bad);
			}
			catch(IllegalArgumentException expected)
			{
			}
		}
		// Only constant objects have reflect strings, so a plain String or null is rejected.
		for(Object bad : new Object[]{"text", null})
		{
			try
			{
				ConstantsPopulator.getReflectString(bad);
				fail(String.valueOf(bad));
			}
			catch(IllegalArgumentException expected)
			{
			}
		}
	}

	@Test
	public void typesAreFoundByValueIdNameAndClass()
	{
		assertSame(AnchorType.SOUTHEAST, AnchorType.getTypeFromAttributeValue("southeast"));
		// The GridBagConstraints value comes back as source text naming the constant.
		assertEquals("java.awt.GridBagConstraints.SOUTHEAST", AnchorType.SOUTHEAST.getGBCValueAsString());
		assertNull(AnchorType.getTypeFromAttributeValue("up"));
		assertSame(InputFormatType.LOWER_CASE, InputFormatType.getTypeFromAttributeValue("lowercase"));
		// Attribute values match exactly, so "lowercase" is found but a display form with capitals
		// and a space is not.
		assertNull(InputFormatType.getTypeFromAttributeValue("Lower Case"));
		// An id past the last one, here 12, gives null, and so does a null id.
		assertSame(DataRepresentationType.XPATH, DataRepresentationType.getType(11));
		assertNull(DataRepresentationType.getType(12));
		assertNull(DataRepresentationType.getType((Long)null));
		// Lookup by name uses the display name, not the field name.
		assertSame(DataRepresentationType.EDITABLE_LIST, DataRepresentationType.getType("Editable List"));
		assertNull(DataRepresentationType.getType("EDITABLE_LIST"));
		assertSame(DataRepresentationType.INT, DataRepresentationType.getTypeFromClass(Integer.class));
		assertSame(DataRepresentationType.FILE, DataRepresentationType.getTypeFromClass(File.class));
		// A class with no type of its own falls back to TEXT, and so does null.
		assertSame(DataRepresentationType.TEXT, DataRepresentationType.getTypeFromClass(List.class));
		assertSame(DataRepresentationType.TEXT, DataRepresentationType.getTypeFromClass(null));
	}
}
