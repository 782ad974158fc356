package com.sun.portal.wireless.authentication.modules.nopassword;

import com.iplanet.am.util.Debug;
import com.sun.identity.authentication.spi.AMLoginModule;

import java.security.Principal;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.login.LoginException;

public final class NoPassword extends AMLoginModule {

    private String userTokenId = null;
    protected static Debug debug = null;

    static {
        staticInitialize();
    }

    public static void staticInitialize() {
        debug = Debug.getInstance("mapAuthNoPwd");
    }


    public NoPassword()
    throws LoginException
    {
        debug.message("Inside NoPassword Constructor");
    }
    
    /**
     * Initializes this LoginModule with the specified parameters
     */
    @Override
    public void init(Subject subject, Map sharedState, Map options)
    {
        debug.message("Inside NoPassword init");
        debug.message("Subject=" + subject + " sharedState=" +
                      sharedState + " options=" + options);

    }    
    
    /**
     * The process method
     * In this module, it collects the login credentials.
     *
     * @param callbacks an array of <code>Callback</code>
     *        for this <code>LoginModule</code>
     * @param state an integer indicating the last state
     *        of this login module
     * @return int to decide the next authentication state.
     */
    public int process(Callback[] callbacks, int state)
        throws LoginException {
        if (callbacks.length > 0) {
            userTokenId = ((NameCallback)callbacks[0]).getName();
            if (userTokenId == null || userTokenId.trim().equals("")) {
                return 2;
            }
            // login succeeded
            return -1;
        }
        return 1;
    }

    /**
     * Returns Principal created with the userTokenId entered
     * by the user
     *
     * @return the NoPasswordPrincipal
     */    
    public Principal getPrincipal() {
        return new NoPasswordPrincipal(userTokenId);
    }    
}
