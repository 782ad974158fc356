package com.sun.portal.wireless.taglibs.base;

/**
 * An edit that a page hands to a tag, as a page attribute, to sanitize a value before it is used.
 */
public interface Edit {

    /**
     * Returns the edited form of the value.
     */
    public String editString(String value);
}
