// Stand-in for the rendering engine's page cache: pages and link URLs by index, the parameters that
// mark a cache or a dynamic request, the headers of the cached pages, and the request parameters
// kept until they are forwarded.
package com.lorrono.util;

import java.util.Hashtable;
import java.util.Vector;

public class Cache {

    private String oCacheURL;
    private String oDynamicURL;
    private String oCacheIdentifier = "cache";
    private String oCacheIdentifierValue = "page";
    private String oDynamicIdentifierValue = "link";
    private String oIndexIdentifier = "index";
    private final Hashtable oHeaders = new Hashtable();
    private final Hashtable oPages = new Hashtable();
    private final Vector oURLs = new Vector();
    private final Hashtable oParams = new Hashtable();

    /**
     * Creates a cache whose pages and links are asked for at pURL, such as
     * "http://host/ctx/ResponseBufferServlet?e=1a": cached page 2 is then at
     * pURL + "&amp;cache=page&amp;index=2" ({@link #getCachePrefix()} + "2") and link 0 at
     * pURL + "&amp;cache=link&amp;index=0" ({@link #getDynamicPrefix()} + "0"). The setters
     * change the URL for links, the parameter names and values, and add headers (the engine sets
     * "Content-type" when it renders into the cache).
     */
    public Cache(final String pURL) {
        oCacheURL = pURL;
        oDynamicURL = pURL;
    }

    /** The URL that cached pages are asked for at, before the cache query. */
    public void setCacheURL(final String pURL) {
        oCacheURL = pURL;
    }

    public String getCacheURL() {
        return oCacheURL;
    }

    /** The URL that links are asked for at, before the dynamic query. */
    public void setDynamicURL(final String pURL) {
        oDynamicURL = pURL;
    }

    public String getDynamicURL() {
        return oDynamicURL;
    }

    /** The name of the parameter whose value marks a cache or a dynamic request ("cache"). */
    public void setCacheIdentifier(final String pName) {
        oCacheIdentifier = pName;
    }

    public String getCacheIdentifier() {
        return oCacheIdentifier;
    }

    /** The value that marks a request for a cached page ("page"). */
    public void setCacheIdentifierValue(final String pValue) {
        oCacheIdentifierValue = pValue;
    }

    public String getCacheIdentifierValue() {
        return oCacheIdentifierValue;
    }

    /** The value that marks a request for a link's URL ("link"). */
    public void setDynamicIdentifierValue(final String pValue) {
        oDynamicIdentifierValue = pValue;
    }

    public String getDynamicIdentifierValue() {
        return oDynamicIdentifierValue;
    }

    /** The name of the parameter that holds the index of a page or link ("index"). */
    public void setIndexIdentifier(final String pName) {
        oIndexIdentifier = pName;
    }

    public String getIndexIdentifier() {
        return oIndexIdentifier;
    }

    public String getCacheQuery() {
        return oCacheIdentifier + "=" + oCacheIdentifierValue;
    }

    public String getDynamicQuery() {
        return oCacheIdentifier + "=" + oDynamicIdentifierValue;
    }

    /** The URL of a cached page, less its index. */
    public String getCachePrefix() {
        return getPrefix(oCacheURL, getCacheQuery());
    }

    /** The URL of a link, less its index. */
    public String getDynamicPrefix() {
        return getPrefix(oDynamicURL, getDynamicQuery());
    }

    private String getPrefix(final String pURL, final String pQuery) {
        return pURL + ((pURL.indexOf('?') == -1) ? "?" : "&") + pQuery + "&" + oIndexIdentifier + "=";
    }

    public void setHeader(final String pName, final String pValue) {
        oHeaders.put(pName, pValue);
    }

    public Hashtable getHeaders() {
        return oHeaders;
    }

    public void putPage(final String pIndex, final String pContents) {
        oPages.put(pIndex, pContents);
    }

    public String getPage(final String pIndex) {
        return (String) oPages.get(pIndex);
    }

    /** Keeps a link's URL and returns the index it is asked for under. */
    public synchronized String addURL(final String pURL) {
        oURLs.add(pURL);
        return String.valueOf(oURLs.size() - 1);
    }

    /** The URL kept under the index, or null. */
    public String getURL(final String pIndex) {
        try {
            return (String) oURLs.get(Integer.parseInt(pIndex));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The request parameters kept until they are forwarded: name to a list of values. */
    public Hashtable getParams() {
        return oParams;
    }
}
