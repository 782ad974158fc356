// Stand-in for the sign-in host's single sign-on exception.
package com.iplanet.sso;

import com.sun.identity.common.L10NMessageImpl;

public class SSOException extends L10NMessageImpl {

    public SSOException(String message) {
        super(message);
    }
}
