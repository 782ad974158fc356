// Stand-in for the sign-in host's session helpers: reads the session cookie.
package com.sun.identity.session.util;

import com.iplanet.sso.SSOTokenManager;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class SessionUtils {

    public static String getSessionId(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if (SSOTokenManager.COOKIE_NAME.equals(cookies[i].getName())) {
                    return cookies[i].getValue();
                }
            }
        }
        return null;
    }
}
