package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CollectionTag;
import com.sun.portal.wireless.taglibs.base.Util;

import java.util.Collection;

import javax.servlet.jsp.JspTagException;

/**
 * Filters data in context dynamically. Fetches collection of attachments for a
 * particular message and sets it in context.
 */
public class AttachmentsTag extends CollectionTag
{

    /**
     * Holds the evaluated index attribute. When it is null, the message comes from the nearest
     * enclosing MessageTag instead.
     */
    private String msgid = null;
    
    /**
     * Sets the index of the message in the messages collection.
     * 
     * @param msgid the msgid value to set.
     */
    public void setIndex(String msgid) 
    {
        this.msgid = evalAttribute(msgid);
    }

    /**
     * Returns the attachments of the indexed message or of the parent message tag's message.
     * 
     * @return Collection, the attachments of the message.
     * @throws Exception if no message can be found or the mail context can't be obtained.
     */
    public Collection findCollection() 
        throws Exception 
    {
        MailContext mc = MailContext.getContext(pageContext);
        MsgBean msg = null;

        // An explicit index takes precedence over any enclosing message tag. It must parse as an
        // int within the bounds of the messages array. Otherwise NumberFormatException or
        // ArrayIndexOutOfBoundsException propagates to the caller.
        if (msgid != null) 
        {
            int idx = 0;
            idx = Integer.parseInt(msgid);
            MsgBean[] msgs = mc.getMsgsCollection();
            msg = msgs[idx];
        } 
        else 
        {
            com.sun.portal.wireless.taglibs.mail.MessageTag parent = (com.sun.portal.wireless.taglibs.mail.MessageTag)findAncestorWithClass(this, MessageTag.class);
            if (parent != null) 
            {
                msg = (MsgBean)parent.getBean();
            }
            // Reached both when there is no enclosing MessageTag and when that tag holds no bean.
            if (msg == null) 
            {
                Util.logError("attachments tag can not find a parent message tag nor was a message index specified");
                throw new JspTagException("Invalid usage of attachments tag");
            } 
        }
        
        return msg.getAttachments();
    }
}
