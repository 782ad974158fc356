/*
 * Supplies the collection that CollectionTag iterates over, taken from the member choices held in
 * the page's address book context. A failed or missing context lookup becomes a JspException,
 * while a missing collection is only logged and is still returned as null.
 */
package com.sun.portal.wireless.taglibs.ab;

import com.sun.portal.wireless.taglibs.base.CollectionTag;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ABMemberChoicesTag extends CollectionTag {

    /**
     * This function retrieves a collection of choices of Members of Group
     */
    public Collection findCollection() throws JspException{

	ABContext ctx = null;

	try {
	    ctx = ABContext.getContext(pageContext);
	} catch (Exception e) {
	    // Only the message text is carried over, so the cause's type and stack trace are not part
	    // of the JspException.
	    throw new JspException(e.getMessage());
	}

	if (ctx == null) {
	    throw new JspException("ABMemberChoicesTag.findCollection(): Address Book context not found");
	}

	Collection c = ctx.getMemberchoices(); 

	if ( c == null) {
	    ABContext.errorLog("ABMemberChoicesTag.findCollection(): resultset not found ");
	} else {
	    ABContext.log("ABMemberChoicesTag.findCollection(): resultset found ");
	}

	return c;
    }
}
