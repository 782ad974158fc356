package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CommandTag;
import com.sun.portal.wireless.taglibs.base.Util;

import javax.servlet.jsp.JspException;

/**
 * Sets the delete flag on the message.
 */
public class DeleteMessageTag extends CommandTag 
{

    private String idx = null;
    
    /** 
     * Creates new DeleteMessageTag 
     */
    public DeleteMessageTag() 
    {
    }
    
    /**
     * Deletes the message at the configured index of the messages collection.
     *
     * @throws JspException if the mail context can't be obtained.
     */
    public boolean execute()
        throws JspException 
    {
        // Get the mail context bean from the context.
        MailContext mc = null;
        try 
        {
            mc = MailContext.getContext(pageContext);
        } 
        catch (Exception e) 
        {
            throw new JspException(getClass().getName() + ".execute():  " + "Couldn't get mail context:  " + e.getMessage());
        }

        try 
        {
            int i = 0;
            // A null or non-numeric index, an index out of range, or a failing delete all land in
            // the catch below. In each case the method returns false instead of throwing.
            i = Integer.parseInt(idx);
            MsgBean[] msgs = mc.getMsgsCollection();
            msgs[i].delete();
            return true;
        }
        catch (Exception e) 
        {
            // Log the exception as it may be JSP programming error
            Util.logWarning(getClass().getName() + ".execute():  " + "Exception caught." , e);
            mc.setErrorCode("");
        }
            
        return false;
    }

    /**
     * Sets the index
     * 
     * @param idx collection index value
     */
    public void setIndex(String idx) 
    {
        this.idx = evalAttribute(idx);
    }

}
