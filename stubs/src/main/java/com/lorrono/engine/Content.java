// Stand-in for the rendering engine's result: rendered contents or a redirect URL, with headers.
package com.lorrono.engine;

import java.util.Hashtable;

public class Content {

    private Hashtable oHeaders = new Hashtable();
    private String oContents;
    private String oRedirectURL;

    /** Takes a copy of the given headers, such as those a Cache keeps. */
    public void setHeaders(final Hashtable pHeaders) {
        oHeaders = (pHeaders != null) ? new Hashtable(pHeaders) : new Hashtable();
    }

    public void setHeader(final String pName, final String pValue) {
        oHeaders.put(pName, pValue);
    }

    public String getHeader(final String pName) {
        return (String) oHeaders.get(pName);
    }

    public void setContents(final String pContents) {
        oContents = pContents;
    }

    public String getContents() {
        return oContents;
    }

    public void setRedirectURL(final String pRedirectURL) {
        oRedirectURL = pRedirectURL;
    }

    public String getRedirectURL() {
        return oRedirectURL;
    }
}
