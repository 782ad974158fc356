// Stand-in for the sign-in host's locale context: the locale that a request asks for.
package com.sun.identity.common;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class ISLocaleContext {

    private Locale locale = Locale.getDefault();

    public void setLocale(HttpServletRequest request) {
        if (request.getLocale() != null) {
            locale = request.getLocale();
        }
    }

    public Locale getLocale() {
        return locale;
    }
}
