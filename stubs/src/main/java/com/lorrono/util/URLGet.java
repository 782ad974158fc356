// Stand-in for the rendering engine's GET helper: the URL that carries the parameters.
package com.lorrono.util;

public class URLGet extends URLMethod {

    /** The URL with the encoded parameters appended to its query, if there are any. */
    public static String getConnURL(final String pURL, final String pParams) {
        if (pParams == null || pParams.length() == 0)
            return pURL;
        return pURL + ((pURL.indexOf('?') == -1) ? "?" : "&") + pParams;
    }
}
