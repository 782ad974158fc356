package com.sun.portal.wireless.taglibs.ab;

import com.sun.addressbook.Element;
import com.sun.addressbook.Group;
import com.sun.portal.wireless.taglibs.base.BaseTagSupport;
import com.sun.portal.wireless.taglibs.base.BeanSupport;
import com.sun.portal.wireless.taglibs.base.Edit;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ABSetGroupMembersTag extends BeanSupport {

    /**
     * The group members.  Can include expressions referencing the request
     * or page scope.
     */
    protected String members = null;

    public String getMembers() {
        return (this.members);
    }

    public void setMembers(String members) {
        this.members = evalAttribute(members);
    }

    /**
     * This is the edit that will be used to sanitize members before 
     * they are used in the ab path
     */
    private Edit edit = null;

    public void setEdit(String edit) {
	// The argument is the name of a page-scope attribute, not the edit itself.
	this.edit = (Edit) pageContext.getAttribute(edit);
    }

    /**
     * Sets the members property for an <code>Group</code> Bean.
     */
    public int doStartTag() throws JspException {

	// Sanitize the output
	if (edit != null) {
	    // If an edit is set, members must be non-null here, and the edited value is what the bean
	    // stores.
	    members = edit.editString(members.toString());
	}

	// Get the bean.
        try {
            Group group = (Group) findBean();
            group.setProperty("members", members);

        } catch (Exception e) {
	    String msg = this.getClass().getName() + ".doStartTag():  No Group bean found.";
            ABContext.warningLog(msg, e);
            throw new JspException(msg + e.getMessage());
        }

        return (SKIP_BODY);
    }

    public void release() {

        super.release();

	// Clear state so a pooled tag instance does not carry values into its next use.
	members = null;
	edit = null;
    }
}
