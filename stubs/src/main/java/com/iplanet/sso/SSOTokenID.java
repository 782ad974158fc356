// Stand-in for the sign-in host's session token id.
package com.iplanet.sso;

public class SSOTokenID {

    private final String id;

    SSOTokenID(String id) {
        this.id = id;
    }

    public String toString() {
        return id;
    }
}
