/*
 * Exposes the MailContext's message beans as a collection for iteration; the list is backed by the
 * context's array and keeps its order.
 */
package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CollectionTag;

import java.util.Arrays;
import java.util.Collection;

public class MessagesTag extends CollectionTag {

    public Collection findCollection()
    throws Exception {

	MailContext mc = MailContext.getContext( pageContext );
	MsgBean[] msgs = mc.getMsgsCollection();

        return Arrays.asList(msgs);
    }

}
