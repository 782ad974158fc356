// Stand-in for the rendering engine's URL helpers: the encoded form of request parameters.
package com.lorrono.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public abstract class URLMethod {

    public static final String DEFAULT_ENCODING = "UTF-8";

    /** "name=value&amp;..." URL-encoded in UTF-8; a value may be a Collection of values. */
    public static String composeURL(final Map pParams) throws UnsupportedEncodingException {
        return composeURL(pParams, DEFAULT_ENCODING);
    }

    public static String composeURL(final Map pParams, final String pEncoding)
                                                        throws UnsupportedEncodingException {
        final StringBuffer lQuery = new StringBuffer();
        for (Iterator i = pParams.entrySet().iterator(); i.hasNext(); ) {
            final Map.Entry lEntry = (Map.Entry) i.next();
            final Collection lValues = (lEntry.getValue() instanceof Collection)
                ? (Collection) lEntry.getValue() : Collections.singleton(lEntry.getValue());
            for (Iterator j = lValues.iterator(); j.hasNext(); ) {
                if (lQuery.length() > 0)
                    lQuery.append('&');
                lQuery.append(URLEncoder.encode(String.valueOf(lEntry.getKey()), pEncoding))
                      .append('=')
                      .append(URLEncoder.encode(String.valueOf(j.next()), pEncoding));
            }
        }
        return lQuery.toString();
    }
}
