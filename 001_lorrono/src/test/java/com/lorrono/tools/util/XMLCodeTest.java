/*
 * Checks that CodeSnippet and MethodCallChain survive a full round trip. Each is written into a
 * DOM document, serialised to bytes with DOMWriter, parsed again with DocumentFactory, and read
 * back through its element constructor.
 */
package com.lorrono.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrono.tools.xml.DOMWriter;
import com.lorrono.tools.xml.DocumentFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLCodeTest
{
	/**
	 * Serialising without indentation and parsing again makes the test cover escaping as well as
	 * the in-memory tree.
	 */
	private static Element reparse(Document document) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new DOMWriter(out, false).print(document);
		return DocumentFactory.openDocumentFromStreamAsDOM(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();
	}

	@Test
	public void codeSnippetToXMLAndBack() throws Exception
	{
		Document document = DocumentFactory.createDOMDocument();
		Element wrapper = document.createElement("Script");
		document.appendChild(wrapper);
		// The code holds a <, which must be escaped when written and restored when read.
		wrapper.appendChild(new CodeSnippet("if(a < b) { go(); }").toXMLElement(document));

		CodeSnippet read = new CodeSnippet(reparse(document));
		assertEquals("if(a < b) { go(); }", read.toSource());
		// The buffer form appends the source after whatever the buffer already holds.
		StringBuffer buffer = new StringBuffer("x=");
		read.toSource(buffer);
		assertEquals("x=if(a < b) { go(); }", buffer.toString());
		// An empty snippet reads back as an empty string.
		assertEquals("", new CodeSnippet(new CodeSnippet().toXMLElement(document)).toSource());
	}

	@Test
	public void methodCallChainOfThreeToXMLAndBack() throws Exception
	{
		MethodCallChain first = new MethodCallChain();
		first.setMethod("getA");
		first.setSourceClass("A");
		MethodCallChain second = new MethodCallChain();
		second.setMethod("getB");
		// The chain has three links, and the source class is set only on the first and third, so
		// the middle one's null must survive.
		first.setChain(second);
		MethodCallChain third = new MethodCallChain();
		third.setMethod("getC");
		third.setSourceClass("C");
		second.setChain(third);
		Document document = DocumentFactory.createDOMDocument();
		document.appendChild(first.toXMLElement(document));

		MethodCallChain read = new MethodCallChain(reparse(document));
		// toString writes each method name followed by a colon, down the whole chain.
		assertEquals("getA:getB:getC:", read.toString());
		assertEquals("A", read.getSourceClass());
		assertNull(read.getChain().getSourceClass());
		assertEquals("C", read.getChain().getChain().getSourceClass());
		assertNull(read.getChain().getChain().getChain());
	}
}
