/*
 * Supplies a message bean to the page. newBean builds an empty MsgBean set up from the request's
 * MailContext (session, charset, sender, time zone, text encoding), while findBean picks an
 * existing message either by its number in the current folder or by its position in the context's
 * message collection.
 */
package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.BeanTag;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;

public class MessageTag extends BeanTag {

    String msgid = null;
    String index = null;

    public Object newBean()
    throws Exception {
        MailContext mc = MailContext.getContext( pageContext );
	Session mailsession = mc.getMailSession();
        MsgBean mb = new MsgBean( mailsession, mc.getCharset(), mc.getFrom(),
                                  mc.getTimeZone());
        mb.setTextEncoding(mc.getTextEncoding());
	return mb;
    } 


    public void setMsgid( String msgid ) {
        // the msgid is the message number within the current folder
        this.msgid = evalAttribute(msgid);
    }

    public void setIndex( String index ) {
        this.index = evalAttribute(index);
    }
    public Object findBean()
    throws Exception
    {
	MailContext mc = MailContext.getContext( pageContext );
        Object bean;
        // msgid is checked before index, so index is ignored when both are set; a non-numeric
        // value makes parseInt throw out of findBean.
        if (msgid != null) {
            int idx = 0;
            idx = Integer.parseInt(msgid);
            Folder folder = mc.getCurrentFolder().getFolder();
            Message msg = folder.getMessage( idx );
            bean = new MsgBean(msg, mc.getFrom(), mc.getTimeZone());
            if (id != null) {
                pageContext.setAttribute(id, bean);
            }
        } else if (index != null) {
            int idx = 0;
            idx = Integer.parseInt(index);
            // An index of 2 yields msgs[2], the third bean; an index past the array's end throws
            // rather than giving null.
            MsgBean[] msgs = mc.getMsgsCollection();
            bean = msgs[idx];
            if (id != null) {
                pageContext.setAttribute(id, bean);
            }
        } else {
            bean = super.findBean();
        }
        return bean;
    } 

}
