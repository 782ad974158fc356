package com.sun.portal.wireless.services.filter;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * Utility class which buffers the response in its rawest form i.e.
 * {@link ServletOutputStream}  
 */

public class MAPOutputStream extends ServletOutputStream {

    /**
     * Grows past 8192 as needed. The whole page is held in memory until reset.
     */
    private ByteArrayOutputStream _byteArrayStream = null;

    /**
     * Construct a new, empty {@link ByteArrayOutputStream} 
     * with an initial size of 8K.
     */
    public MAPOutputStream(){
        _byteArrayStream = new ByteArrayOutputStream(8192);
    }

    /**
     * Write the the specified int.
     * @param b the byte to write.
     */
    public void write(int b){
        // Bulk writes inherited from OutputStream loop through this method one byte at a time.
        _byteArrayStream.write(b);
    }

    /**
     * The buffer is in memory, so a write never blocks.
     */
    public boolean isReady() {
        return true;
    }

    /**
     * The buffer is written by blocking writes only.
     */
    public void setWriteListener(WriteListener listener) {
        throw new IllegalStateException("Not an asynchronous response");
    }

    /**
     * Reset the inline buffer 
     */
    public void reset(){
        _byteArrayStream.reset();
    }

    /**
     * Return the number of bytes buffered.
     *@return the number of bytes buffered.
     */
    int getBufferLength(){
        return _byteArrayStream.size();
    }
    
    /**
     * Return a byte array containing the buffer's data.
     * @return a byte array containing the buffer's data.
     */
    byte[] getBufferedData(){
        // Returns a copy, so later writes do not change an array already handed out.
        byte[] data = _byteArrayStream.toByteArray();
        return data;
    }

}
