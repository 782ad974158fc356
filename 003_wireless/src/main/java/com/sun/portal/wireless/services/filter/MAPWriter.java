package com.sun.portal.wireless.services.filter;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * Utility class which buffers the response in its rawest form i.e.
 * {@link java.io.Writer}
 */

public class MAPWriter {

    private CharArrayWriter _charArrayWriter = null;
    private PrintWriter     _printWriter = null;

    /**
     * Construct a new, empty {@link CharArrayWriter} 
     * with an initial size of 8K.
     */
    public MAPWriter() {
        _charArrayWriter = new CharArrayWriter(8192);
        // Flushed explicitly before reading and resetting, so pending characters are always
        // included.
        _printWriter = new PrintWriter(_charArrayWriter, true);
    }

    /**
     * Return the  underlying
     * {@link PrintWriter} used by this Writer
     * @return the PrintWriter used by this Writer
     */
    PrintWriter getPrintWriter(){
        return _printWriter;
    }

    /**
     * Reset the buffer so that you can use it again without 
     * throwing away the buffer.
     */
    public void reset() {
        _printWriter.flush();
        // Discards the content but keeps the allocated capacity.
        _charArrayWriter.reset();
    }

    /**
     * Return the buffered data.
     */
    String getBufferedData() {
        _printWriter.flush();
        String data = _charArrayWriter.toString();
        return data;
    }
}
