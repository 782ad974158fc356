/*
 * Deletes a mail store folder named by the foldername attribute, reporting the outcome both as
 * execute's boolean and as an error code on the shared mail context. execute gets the context,
 * clears its error code, looks the folder up by full name, closes it if open and deletes it with
 * its subfolders. release clears the name before either result is returned.
 */
package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CommandTag;
import com.sun.portal.wireless.taglibs.base.Util;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.servlet.jsp.JspException;

public class DeleteFolderTag extends CommandTag 
{

    private String foldername = null;
    
    public DeleteFolderTag() 
    {
    }

    public boolean execute()
        throws JspException 
    {
        // Get the mail context bean from the context.
        MailContext mc = null;
        Folder targetFolder = null;
        try 
        {
            mc = MailContext.getContext(pageContext);
        } 
        catch (Exception e) 
        {
            throw new JspException(getClass().getName() + ".execute():  " + "Couldn't get mail context:  " + e.getMessage());
        }

        // Cleared first so that a code left by an earlier command doesn't outlive a successful
        // delete; each failure branch below sets its own code.
        mc.setErrorCode(""); // reset any previous error

        try 
        {
            targetFolder = mc.getMailStore().getFolder(foldername);
            if (targetFolder.exists()) 
            {
                if (targetFolder.isOpen()) 
                {
                    // JavaMail requires a folder to be closed before delete; close(true) also
                    // expunges messages flagged as deleted.
                    targetFolder.close(true);
                }
                boolean deleted = targetFolder.delete(true); // recursively delete folder and subfolders, deleting their subfolders and messages
                if (deleted) 
                {
                    release();
                    return true;
                }
                // When delete returns false, the failure is logged and recorded as MAIL_008.
                Util.logError(getClass().getName() + ".execute(): " + "Specified folder (" + foldername + ") could not be deleted.");             
                mc.setErrorCode("MAIL_008");
            } 
            else 
            {
                Util.logWarning(getClass().getName() + ".execute(): " + "Specified folder (" + foldername + ") does not exist.");
                // A missing folder gets its own code, so the page can tell it apart from a folder
                // that exists but could not be deleted.
                mc.setErrorCode("MAIL_005");
            }
        } 
        catch (MessagingException ex) 
        {
            Util.logError(getClass().getName() + ".execute():  " + "Couldn't delete folder:  " , ex);
            mc.setErrorCode("MAIL_008");
        }

        release();
        
        return false; // failed
    }

    public void release() 
    {
        super.release();
        this.foldername = null;
    }

   /**
     * Sets the foldername.
     * 
     * @param name Foldername.
     */
    public void setFoldername(String name) 
    {
        this.foldername = evalAttribute(name);
    }
}
