package com.sun.portal.wireless.taglibs.base;

import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The base of the tags: evaluates the <code>${...}</code> expressions of attribute values.
 */
public class BaseTagSupport extends TagSupport {

    /**
     * Evaluates the expressions in an attribute value with the page's expression evaluator.
     * A value without expressions is returned as is; one that fails is logged and gives null.
     */
    public String evalAttribute(String value) {
        if (value == null || value.indexOf("${") < 0) {
            return value;
        }

        try {
            return (String) pageContext.getExpressionEvaluator().evaluate(value, String.class,
                    pageContext.getVariableResolver(), null);
        } catch (ELException e) {
            Util.logError(getClass().getName() + ".evalAttribute(): " + value, e);
            return null;
        }
    }
}
