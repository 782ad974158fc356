// Stand-in for the sign-in host's localizable exception base.
package com.sun.identity.common;

public class L10NMessageImpl extends Exception {

    public L10NMessageImpl(String message) {
        super(message);
    }
}
