package com.sun.portal.wireless.taglibs.base;

/**
 * The base of tags that work on a bean: the page attribute named by <code>name</code>, else the
 * bean of the enclosing <code>BeanTag</code>.
 */
public class BeanSupport extends BaseTagSupport {

    protected String name = null;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the bean, or null when there is none.
     */
    public Object findBean() {
        if (name != null) {
            return pageContext.getAttribute(name);
        }
        BeanTag parent = (BeanTag) findAncestorWithClass(this, BeanTag.class);
        return (parent == null) ? null : parent.getBean();
    }

    public void release() {
        super.release();
        name = null;
    }
}
