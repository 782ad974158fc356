// Stand-in for the rendering engine's POST helper: posts parameters to a URL over HTTP.
package com.lorrono.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class URLPost extends URLMethod {

    private final String oURL;
    private HttpServletRequest oRequest;
    private Hashtable oParams = new Hashtable();
    private String oEncoding = DEFAULT_ENCODING;
    private String oRedirectURL;

    public URLPost(final String pURL) {
        oURL = pURL;
    }

    /** The request whose cookies and user agent go on with the post. */
    public void setRequest(final HttpServletRequest pRequest) {
        oRequest = pRequest;
    }

    public void setParams(final Hashtable pParams) {
        oParams = pParams;
    }

    /** The encoding of the posted parameters and, unless the answer names one, of the answer. */
    public void setEncoding(final String pEncoding) {
        oEncoding = pEncoding;
    }

    /**
     * Posts the parameters and returns the answer's body, or null when the answer is a redirect,
     * whose Location is then {@link #getRedirectURL()}.
     */
    public String post() throws IOException {
        final HttpURLConnection lConnection = (HttpURLConnection) new URL(oURL).openConnection();
        lConnection.setRequestMethod("POST");
        lConnection.setInstanceFollowRedirects(false);
        lConnection.setDoOutput(true);
        lConnection.setRequestProperty("Content-Type",
            "application/x-www-form-urlencoded; charset=" + oEncoding);
        if (oRequest != null) {
            if (oRequest.getHeader("Cookie") != null)
                lConnection.setRequestProperty("Cookie", oRequest.getHeader("Cookie"));
            if (oRequest.getHeader("User-Agent") != null)
                lConnection.setRequestProperty("User-Agent", oRequest.getHeader("User-Agent"));
        }
        try (OutputStream lOut = lConnection.getOutputStream()) {
            lOut.write(composeURL(oParams, oEncoding).getBytes(oEncoding));
        }
        final int lStatus = lConnection.getResponseCode();
        final String lLocation = lConnection.getHeaderField("Location");
        if (lStatus >= 300 && lStatus < 400 && lLocation != null) {
            oRedirectURL = new URL(new URL(oURL), lLocation).toString();
            return null;
        }
        String lCharset = oEncoding;
        final String lType = lConnection.getContentType();
        if (lType != null && lType.indexOf("charset=") != -1)
            lCharset = lType.substring(lType.indexOf("charset=") + 8).trim();
        final ByteArrayOutputStream lBody = new ByteArrayOutputStream();
        try (InputStream lIn = (lStatus < 400) ? lConnection.getInputStream() : lConnection.getErrorStream()) {
            final byte[] lBuffer = new byte[4096];
            for (int n; lIn != null && (n = lIn.read(lBuffer)) != -1; )
                lBody.write(lBuffer, 0, n);
        }
        return lBody.toString(lCharset);
    }

    public String getRedirectURL() {
        return oRedirectURL;
    }
}
