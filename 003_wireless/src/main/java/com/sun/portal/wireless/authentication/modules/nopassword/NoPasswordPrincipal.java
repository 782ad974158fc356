package com.sun.portal.wireless.authentication.modules.nopassword;

import java.security.Principal;

/**
 * The user that the NoPassword module logged in, known by name alone.
 */
public class NoPasswordPrincipal implements Principal {

    private final String name;

    public NoPasswordPrincipal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
