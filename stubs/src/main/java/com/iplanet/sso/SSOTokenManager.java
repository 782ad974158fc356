// Stand-in for the sign-in host's session manager: sessions kept in memory, named by a cookie.
package com.iplanet.sso;

import com.sun.identity.session.util.SessionUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public class SSOTokenManager {

    public static final String COOKIE_NAME = "ssoSession";

    private static final SSOTokenManager instance = new SSOTokenManager();

    private final Map sessions = new ConcurrentHashMap();

    public static SSOTokenManager getInstance() throws SSOException {
        return instance;
    }

    public SSOToken createSSOToken(HttpServletRequest request) throws SSOException {
        String id = SessionUtils.getSessionId(request);
        if (id == null) {
            throw new SSOException("No session cookie");
        }
        SSOToken token = (SSOToken) sessions.get(id);
        if (token == null) {
            throw new SSOException("Unknown session " + id);
        }
        return token;
    }

    /** Starts a session for a signed-in user; the login page sets its id as the cookie. */
    public SSOToken createSession(String principalName) {
        SSOToken token = new SSOToken(UUID.randomUUID().toString(), principalName);
        sessions.put(token.getTokenID().toString(), token);
        return token;
    }
}
