// Stand-in for the sign-in host's locale helpers: locales from their string form, such as "en_US".
package com.iplanet.am.util;

public class Locale {

    /** The locale that the string names, or null for none. */
    public static java.util.Locale getLocale(String localeString) {
        if (localeString == null || localeString.length() == 0) {
            return null;
        }
        String[] parts = (localeString + "__").split("_", 3);
        return new java.util.Locale(parts[0], parts[1], parts[2].replaceAll("_+$", ""));
    }

    public static java.util.Locale getDefaultLocale() {
        return java.util.Locale.getDefault();
    }
}
