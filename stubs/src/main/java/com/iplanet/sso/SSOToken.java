// Stand-in for the sign-in host's session: an id, the user's name and string properties.
package com.iplanet.sso;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SSOToken {

    private final SSOTokenID tokenID;
    private final String principalName;
    private final Map properties = new ConcurrentHashMap();

    SSOToken(String id, String principalName) {
        this.tokenID = new SSOTokenID(id);
        this.principalName = principalName;
    }

    public SSOTokenID getTokenID() {
        return tokenID;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public String getProperty(String name) throws SSOException {
        return (String) properties.get(name);
    }

    public void setProperty(String name, String value) throws SSOException {
        properties.put(name, value);
    }

    /** Sessions travel in a cookie, so URLs need no rewriting. */
    public String encodeURL(String url) throws SSOException {
        return url;
    }
}
