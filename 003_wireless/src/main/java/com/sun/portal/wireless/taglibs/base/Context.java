package com.sun.portal.wireless.taglibs.base;

/**
 * The state that a tag library keeps for a user. Holds the code of the last error, which the page
 * reads to show a message; an empty code means no error.
 */
public class Context {

    private String errorCode = "";

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
