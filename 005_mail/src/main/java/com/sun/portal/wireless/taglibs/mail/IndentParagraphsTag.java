package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CollectionTag;

import java.util.Collection;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Filters data in context dynamically. Fetches collection of text strings
 * representing paragraphs of the message identified by the msgid attribute and sets 
 * it in context. The returned text strings will be prepended with quoteString.
 */
public class IndentParagraphsTag extends CollectionTag
{

    /**
     * The lookup order is explicit index, then the context's current message, then the enclosing
     * MessageTag.
     */
    private String msgid = null;
    /**
     * Defaults to ">" when the quoteString attribute is not given.
     */
    private String quoteString = ">";
    
    /** 
     * Creates new IndentParagraphsTag.
     */
    public IndentParagraphsTag() 
    {
    }

    /**
     * Returns the paragraphs of the message, indented with the quote string.
     * 
     * @return Collection, the indented paragraphs, or null if no message is found.
     * @throws Exception if there are errors in fetching the body lines of the message.
     */
    public Collection findCollection() 
        throws Exception 
    {
        MailContext mc = MailContext.getContext(pageContext);
        MsgBean msg = null;

        // Get the MsgBean we are interested in.
        if(msgid != null) 
        {
            int idx = 0;
            // The index must be numeric and within the messages array, or the parse or array
            // access throws.
            idx = Integer.parseInt(msgid);
            MsgBean[] msgs = mc.getMsgsCollection();
            msg = msgs[idx];
        } 
        else 
        {
            msg = mc.getMsg();
            
            if (msg == null) 
            { // try to inherit
                MessageTag tag = (MessageTag)TagSupport.findAncestorWithClass(this, 
                                                                              MessageTag.class);
                if (tag != null) 
                {
                    msg = (MsgBean)tag.getBean();
                }
            }
        }
        
        // Unlike AttachmentsTag, finding no message returns null instead of throwing.
        return (msg != null) ? msg.getIndentText(quoteString) : null;
    }
    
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
     * Sets the quote string.
     * 
     * @param value quote string.
     */
    public void setQuoteString(String value) 
    {
        this.quoteString = evalAttribute(value);
    }  
}
