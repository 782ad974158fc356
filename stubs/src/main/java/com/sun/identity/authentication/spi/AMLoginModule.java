// Stand-in for the sign-in host's login module base class, which the login page runs.
package com.sun.identity.authentication.spi;

import java.security.Principal;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.login.LoginException;

public abstract class AMLoginModule {

    public abstract void init(Subject subject, Map sharedState, Map options);

    /** The next state: -1 when the login succeeded, another number for a page to show. */
    public abstract int process(Callback[] callbacks, int state) throws LoginException;

    /** The user who logged in. */
    public abstract Principal getPrincipal();
}
