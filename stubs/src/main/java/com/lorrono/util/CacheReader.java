// Stand-in for the rendering engine's cache reader: reads a Cache for a request or a URL.
package com.lorrono.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class CacheReader {

    /**
     * Keeps the request's parameters in the cache, adding to those kept before, all but the
     * cache's own: its identifier, its index and those of its URL (such as "e").
     */
    public static void storeCachedParameters(final Cache pCache, final HttpServletRequest pRequest) {
        final Enumeration lNames = pRequest.getParameterNames();
        while (lNames.hasMoreElements()) {
            final String lName = (String) lNames.nextElement();
            if (!lName.equals(pCache.getCacheIdentifier())
                && !lName.equals(pCache.getIndexIdentifier())
                && getParameter(pCache.getCacheURL(), lName) == null)
                pCache.getParams().put(lName, Arrays.asList(pRequest.getParameterValues(lName)));
        }
    }

    /** A copy of the parameters kept for forwarding. */
    public static Hashtable getParams(final Cache pCache, final HttpServletRequest pRequest) {
        return new Hashtable(pCache.getParams());
    }

    public static void removeCachedParameters(final Cache pCache, final HttpServletRequest pRequest) {
        pCache.getParams().clear();
    }

    /** The page or link index of a request, or null. */
    public static String getIndex(final Cache pCache, final HttpServletRequest pRequest) {
        return pRequest.getParameter(pCache.getIndexIdentifier());
    }

    /** The page or link index in a URL's query, or null. */
    public static String getIndex(final Cache pCache, final String pURL) {
        return getParameter(pURL, pCache.getIndexIdentifier());
    }

    /** The deck cached under the index; an index with no deck is an error. */
    public static String getCacheContent(final Cache pCache, final String pIndex) {
        final String lContent = pCache.getPage(pIndex);
        if (lContent == null)
            throw new IllegalArgumentException("No cached page " + pIndex);
        return lContent;
    }

    /**
     * The URL of the link under the index, made absolute against the URL of the cached page, else
     * of the request.
     */
    public static String getRedirectURL(final Cache pCache, final String pIndex,
                                        final HttpServletRequest pRequest)
                                                        throws MalformedURLException {
        final String lURL = pCache.getURL(pIndex);
        String lBase = pCache.getPageURL();
        if (lBase == null && pRequest != null)
            lBase = pRequest.getRequestURL().toString();
        if (lURL == null || lBase == null)
            return lURL;
        return new URL(new URL(lBase), lURL).toString();
    }

    private static String getParameter(final String pURL, final String pName) {
        final int lQuery = (pURL != null) ? pURL.indexOf('?') : -1;
        if (lQuery == -1)
            return null;
        for (String lPair : pURL.substring(lQuery + 1).split("&")) {
            final int lEquals = lPair.indexOf('=');
            if (lEquals != -1 && lPair.substring(0, lEquals).equals(pName)) {
                try {
                    return URLDecoder.decode(lPair.substring(lEquals + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
