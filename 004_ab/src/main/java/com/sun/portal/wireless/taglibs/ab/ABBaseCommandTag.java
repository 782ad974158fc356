package com.sun.portal.wireless.taglibs.ab;

import com.sun.addressbook.Element;
import com.sun.addressbook.Entry;
import com.sun.addressbook.Group;
import com.sun.portal.wireless.taglibs.base.CommandTag;

import javax.servlet.jsp.JspException;

/**
 * The base of the address book commands: the element chosen by
 * <code>entryid</code>, an index into the member choices, and the bean of new
 * values that the page names by <code>name</code>.
 */
public abstract class ABBaseCommandTag extends CommandTag {

    protected String entryid = null;
    protected String name = null;

    public void setEntryid(String entryid) {
        this.entryid = evalAttribute(entryid);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Refuses an entryid that is no index into the member choices.
     */
    public void verifyEntryid() throws JspException {
        try {
            entryid = entryid.trim();
            getABContext().getMemberchoice(Integer.parseInt(entryid));
        } catch (RuntimeException e) {
            throw new JspException(getClass().getName() + ": bad entryid " + entryid);
        }
    }

    /**
     * Returns the bean of new values, the page attribute named by name.
     */
    public Element getElement() throws JspException {
        Object bean = (name == null) ? null : pageContext.getAttribute(name);

        if (!(bean instanceof Element)) {
            throw new JspException(getClass().getName() + ": no element named " + name);
        }
        return (Element) bean;
    }

    /**
     * An entry needs a first or last name, a group its name; each its own type.
     */
    public boolean requiredPropertiesExist(Element element) {
        boolean exist;

        if (element instanceof Group) {
            exist = element.getElementType() == 2 && present(element.getCn());
        } else {
            Entry entry = (Entry) element;
            exist = entry.getElementType() == 1 && (present(entry.getFn()) || present(entry.getLn()));
        }

        if (!exist) {
            ABContext.warningLog(getClass().getName() + ": required properties missing");
        }
        return exist;
    }

    private static boolean present(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * Returns the member choice of the index, the element that the command
     * works on.
     */
    public Element getEntry(int index) throws JspException {
        Element element = getABContext().getMemberchoice(index);
        getABContext().setElement(element);
        return element;
    }

    public ContactDB getContactDB() throws JspException {
        return getABContext().getContactDB();
    }

    public ABContext getABContext() throws JspException {
        try {
            return ABContext.getContext(pageContext);
        } catch (Exception e) {
            throw new JspException(getClass().getName() + ": no address book context: " + e.getMessage());
        }
    }

    public void release() {
        super.release();
        entryid = null;
        name = null;
    }
}
