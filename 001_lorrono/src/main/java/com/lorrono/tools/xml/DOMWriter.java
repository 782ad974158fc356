package com.lorrono.tools.xml;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a DOM document to a stream as UTF-8 XML, indented or as it stands. The stream is
 * flushed, not closed.
 */
public class DOMWriter
{
	private OutputStream out;
	private boolean indent;
	
	public DOMWriter(
		OutputStream out,
		boolean indent)
	{
		this.out = out;
		this.indent = indent;
	}
	
	public void print(
		Document document)
		throws TransformerException, IOException
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, this.indent ? "yes" : "no");
		transformer.transform(new DOMSource(document), new StreamResult(this.out));
		this.out.flush();
	}
}
