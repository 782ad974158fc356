package com.sun.portal.wireless.taglibs.base;

import javax.servlet.jsp.JspException;

/**
 * A tag that finds or makes a bean, puts it in the page under <code>id</code> and shows its
 * body. Nested tags reach the bean through <code>getBean()</code>.
 */
public abstract class BeanTag extends BaseTagSupport {

    private Object bean = null;

    /**
     * Makes a new bean, when none is found.
     */
    public abstract Object newBean() throws Exception;

    /**
     * Finds an existing bean: the page attribute named by <code>id</code>, if any.
     */
    public Object findBean() throws Exception {
        return (id == null) ? null : pageContext.getAttribute(id);
    }

    public Object getBean() {
        return bean;
    }

    public int doStartTag() throws JspException {
        try {
            bean = findBean();

            if (bean == null) {
                bean = newBean();
            }
        } catch (JspException e) {
            throw e;
        } catch (Exception e) {
            throw new JspException(getClass().getName() + ".doStartTag(): " + e, e);
        }

        if (id != null && bean != null) {
            pageContext.setAttribute(id, bean);
        }
        return EVAL_BODY_INCLUDE;
    }

    public void release() {
        super.release();
        bean = null;
    }
}
