package com.sun.portal.wireless.taglibs.base;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

/**
 * A tag that shows its body once for each item of a collection, with the item as the page
 * attribute named by <code>id</code>.
 */
public abstract class CollectionTag extends BaseTagSupport {

    private Iterator items = null;

    /**
     * Returns the collection to iterate, or null for none.
     */
    public abstract Collection findCollection() throws Exception;

    public int doStartTag() throws JspException {
        Collection c;

        try {
            c = findCollection();
        } catch (JspException e) {
            throw e;
        } catch (Exception e) {
            throw new JspException(getClass().getName() + ".doStartTag(): " + e, e);
        }

        if (c == null) {
            return SKIP_BODY;
        }
        items = c.iterator();
        return nextItem() ? EVAL_BODY_INCLUDE : SKIP_BODY;
    }

    public int doAfterBody() throws JspException {
        return nextItem() ? EVAL_BODY_AGAIN : SKIP_BODY;
    }

    /**
     * Puts the next item in the page, if there is one.
     */
    private boolean nextItem() {
        if (!items.hasNext()) {
            items = null;
            return false;
        }
        Object item = items.next();

        if (id != null) {
            pageContext.setAttribute(id, item);
        }
        return true;
    }

    public void release() {
        super.release();
        items = null;
    }
}
