/*
 * Wraps an HTTP response so that output written while the AML flag is set is held in memory,
 * through either a MAPWriter or a MAPOutputStream but never both, while other output goes straight
 * to the wrapped response. The flag is set by MAPController.checkForAML or by a content type that
 * contains text/aml. It is read when getWriter or getOutputStream is called, so it must be set
 * before the first write. While the flag is on, flushing is dropped and isCommitted reports false,
 * which keeps the real response open until MAPController reads the buffer back through
 * getBufferAsString or getByteArray.
 */
package com.sun.portal.wireless.services.filter;

import com.iplanet.am.util.Debug;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Response wrapper which buffers AML content written through
 * either the {@link PrintWriter} or the {@link ServletOutputStream},
 * so that it can be transformed before being sent to the client.
 * Non-AML content is passed straight to the wrapped response.
 */


public class MAPHttpResponse extends HttpServletResponseWrapper {

    private static Debug debug = MAPController.debug;
    /**
     * Compared case-insensitively in setHeader.
     */
    private static final String CONTENT_TYPE = "content-type";

    private  MAPOutputStream        outputStream = null;
    private  MAPWriter              mapWriter = null;

    /**
     * Kept so that calls can reach the real response directly.
     */
    private  HttpServletResponse response = null;


    /**
     * Used whenever the wrapped response reports no character encoding.
     */
    public static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";

    /**
     * Only types set through this wrapper are recorded; null means none was set, which
     * MAPController treats the same as text/aml.
     */
    private String MAPRespContentType = null;
    /**
     * MAPController only ever sets this to true, so once buffering starts it stays on for the
     * request.
     */
    private boolean isAML = false;


    public MAPHttpResponse(HttpServletResponse res) {
        super (res);
        response = res;
    }

    public boolean isContentAML() {
        return isAML;
    } 

    public void setContentAML(boolean flag) {
        isAML = flag;
    }

    /**
     * For AML the flush is dropped, so the chain cannot commit the response before the buffer is
     * rendered.
     */
    public  void flushBuffer() throws IOException {
        if(!isContentAML()) {
            ((ServletResponse)response).flushBuffer();
        }
    }

    public void setContentType(String ct) {
        // This is a substring match, so any parameterized text/aml type turns buffering on; the
        // value is still forwarded to the real response.
        if(ct.indexOf(MAPController.AML_CONTENT_TYPE) != -1) {
            setContentAML(true);
        }
        MAPRespContentType = ct;
        ((ServletResponse)response).setContentType(ct);
    }

    public void setHeader(String name, String value) {

        // Routing the header through setContentType keeps the AML flag and the recorded type in
        // step with types set by header; all other headers pass straight through.
        if(name != null && name.equalsIgnoreCase(CONTENT_TYPE)) {
            setContentType(value);

        } else {
            response.setHeader(name, value);
        }
    }

    public String getContentType() {
        return MAPRespContentType;
    }
    
    public boolean usingStream(){
        return (outputStream != null);
    }

    public boolean usingWriter() {
        return (mapWriter != null);
    }
 
    public PrintWriter getWriter() 
        throws IOException, UnsupportedEncodingException {
        if(debug.messageEnabled()) {
            debug.message("MAPHttpResponse: getWriter(): "+isAML);
        }
        // The flag is read on every call, so a writer obtained while it was false writes to the
        // real response without buffering.
        if(!isContentAML()) {
            return ((ServletResponse)response).getWriter();
        }
        // Only one buffer kind may exist, as with a normal servlet response; after creation, later
        // calls return the same writer.
        if (usingStream()){
           String msg =
                "getOutputStream() has already been called for this response";
           throw new IllegalStateException(msg);
        } else if (!usingWriter()){
            createWriter();
        }
        return mapWriter.getPrintWriter(); 
    }

    public ServletOutputStream getOutputStream() throws IOException{
        if(debug.messageEnabled()) {
            debug.message("MAPHttpResponse: getOutputStream(): "+isAML);
        }
        if(!isContentAML()) {
            return ((ServletResponse)response).getOutputStream();
        }
 
        if (usingWriter()){
            String msg =
                 "getWriter() has already been called for this response";
            throw new IllegalStateException(msg);
        }
        // Create a new stream if none exists.
        if (!usingStream()){
            createStream();
        }
        return outputStream;
    }
    
    /**
     * Always false for AML content, so code running inside the chain never treats the buffered
     * response as committed. Other content goes straight out, so the real response tells.
     */
    public boolean isCommitted(){
        return isContentAML() ? false : response.isCommitted();
    }

    public void reset() throws IllegalStateException {
        ((ServletResponse)response).reset();
        // Clears both the real response and whichever local buffer is in use.
        resetBuffer();
    }
   
    public void resetBuffer() throws IllegalStateException {
        if (usingStream()){
            outputStream.reset();
        } else if (usingWriter()){
            mapWriter.reset();
        }
    }


    private void createWriter() throws UnsupportedEncodingException {
        if (mapWriter == null){
            mapWriter = new MAPWriter();
        }
    }

    private void createStream() {
        if (outputStream == null){
             outputStream = new MAPOutputStream();
        }
    }

    /**
     * Writer text is encoded with the response charset. The result is null if that charset is
     * unsupported or no buffer exists.
     */
    byte[] getByteArray() {
        byte[] arr = null;
        if(usingStream()) {
            arr = outputStream.getBufferedData();
        } else if(usingWriter()){
            String s = mapWriter.getBufferedData();
            String charset = getCharEnc();
            try {
                arr = s.getBytes(charset);
            } catch(UnsupportedEncodingException uee) {
                debug.error("MAPHttpResponse: Error", uee);
                arr = null;
            }
        }
        return arr;

    }
    
    /**
     * Writer text is returned as it is, while stream bytes are decoded with the response charset;
     * the result is null if that charset is unsupported.
     */
    String getBufferAsString() {
        String ret = null;
        if(usingWriter()){
            ret = mapWriter.getBufferedData();
        } else if(usingStream()){
            byte[] arr = outputStream.getBufferedData();
            String charset = getCharEnc();
            if(arr != null) {
                try {
                    ret = new String(arr,charset);
                }
                catch (UnsupportedEncodingException uee) {
                  debug.error("MAPController: Error",uee);
                  ret = null;
                }
            }
        }
        return ret;
    }

    String getCharEnc() {
            String enc = ((ServletResponse)response).getCharacterEncoding();
            if (enc == null) {
                enc = DEFAULT_CONTENT_CHARSET;
                if(debug.messageEnabled()) {
                    debug.message("MAPHttpResponse:charset = Default");
                }
            }
            return enc;
    }

}
