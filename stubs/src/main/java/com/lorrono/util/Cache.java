// Stand-in for the rendering engine's page cache: pages and link URLs by index, the parameters that
// mark a cache or a dynamic request, the headers of the cached pages, and the request parameters
// kept until they are forwarded.
package com.lorrono.util;

import java.util.Hashtable;
import java.util.Vector;

public class Cache {

    private static final String CACHE_IDENTIFIER = "cache";
    private static final String CACHE_IDENTIFIER_VALUE = "page";
    private static final String DYNAMIC_IDENTIFIER_VALUE = "link";
    private static final String INDEX_IDENTIFIER = "index";

    private final String oCacheURL;
    private final String oPageURL;
    private final Hashtable oHeaders = new Hashtable();
    private final Hashtable oPages = new Hashtable();
    private final Vector oURLs = new Vector();
    private final Hashtable oParams = new Hashtable();

    /**
     * Creates a cache of the page at pPageURL whose decks and links are asked for at pURL, such
     * as "/ctx/ResponseBufferServlet?e=1a": cached page 2 is then at
     * pURL + "&amp;cache=page&amp;index=2" ({@link #getCachePrefix()} + "2") and link 0 at
     * pURL + "&amp;cache=link&amp;index=0" ({@link #getDynamicPrefix()} + "0"). Relative link URLs
     * are relative to pPageURL. The engine sets the "Content-type" header when it renders into
     * the cache.
     */
    public Cache(final String pURL, final String pPageURL) {
        oCacheURL = pURL;
        oPageURL = pPageURL;
    }

    /** The URL that cached pages and links are asked for at, before the cache query. */
    public String getCacheURL() {
        return oCacheURL;
    }

    /** The URL of the page whose decks and links are cached. */
    public String getPageURL() {
        return oPageURL;
    }

    /** The name of the parameter whose value marks a cache or a dynamic request. */
    public String getCacheIdentifier() {
        return CACHE_IDENTIFIER;
    }

    /** The value that marks a request for a cached page. */
    public String getCacheIdentifierValue() {
        return CACHE_IDENTIFIER_VALUE;
    }

    /** The value that marks a request for a link's URL. */
    public String getDynamicIdentifierValue() {
        return DYNAMIC_IDENTIFIER_VALUE;
    }

    /** The name of the parameter that holds the index of a page or link. */
    public String getIndexIdentifier() {
        return INDEX_IDENTIFIER;
    }

    public String getCacheQuery() {
        return CACHE_IDENTIFIER + "=" + CACHE_IDENTIFIER_VALUE;
    }

    public String getDynamicQuery() {
        return CACHE_IDENTIFIER + "=" + DYNAMIC_IDENTIFIER_VALUE;
    }

    /** The URL of a cached page, less its index. */
    public String getCachePrefix() {
        return getPrefix(oCacheURL, getCacheQuery());
    }

    /** The URL of a link, less its index. */
    public String getDynamicPrefix() {
        return getPrefix(oCacheURL, getDynamicQuery());
    }

    private String getPrefix(final String pURL, final String pQuery) {
        return pURL + ((pURL.indexOf('?') == -1) ? "?" : "&") + pQuery + "&" + INDEX_IDENTIFIER + "=";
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
