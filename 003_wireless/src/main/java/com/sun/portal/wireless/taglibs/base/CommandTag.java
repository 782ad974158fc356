package com.sun.portal.wireless.taglibs.base;

import javax.servlet.jsp.JspException;

/**
 * A tag that runs a command; its body is shown only when the command succeeds.
 */
public abstract class CommandTag extends BaseTagSupport {

    /**
     * Runs the command.
     * @return true on success.
     */
    public abstract boolean execute() throws JspException;

    public int doStartTag() throws JspException {
        return execute() ? EVAL_BODY_INCLUDE : SKIP_BODY;
    }
}
