/*
 * Loads one mail collection into the shared mail context, chosen by the collection attribute: a
 * folder's messages, a folder's subfolders, the lines of one message, or the preset messages.
 * execute dispatches to a private fetch, which resolves id against the store or the messages
 * collection, sorts the result through sortArray and stores it in the context, where collection
 * tags read it back. A MessagingException makes execute log and return false, usually after the
 * fetch has set an error code. A JspException passes out of execute. Attributes are cleared by
 * release after a successful fetch or an unknown type.
 */
package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CommandTag;
import com.sun.portal.wireless.taglibs.base.Util;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;
import javax.servlet.jsp.JspException;

public class FetchTag extends CommandTag 
{

    /**
     * Must be set before execute, since it is compared with equals. One of messages, folders,
     * lines or presetmsgs.
     */
    String collection = null;
    /**
     * Means a folder full name for the messages and folders fetches, and a numeric index into the
     * messages collection for the lines fetch.
     */
    String id = null;
    String sd = null;
    /**
     * Sort field for the messages fetch; null is replaced with inbox order in sortArray.
     */
    String sb = null;
    /**
     * Set at the start of each execute and then read by the private fetch methods and by sortArray
     * for its locale.
     */
    MailContext mc;

    private static final String SHARED_FOLDERS = "Shared Folders";
    /**
     * A request for the bare SHARED_FOLDERS name is rewritten to this path before the store
     * lookup.
     */
    private static final String SHARED_FOLDERS_NAMESPACE = "Shared Folders/User";
    
    public FetchTag() 
    {
    }
    
    public boolean execute()
        throws JspException 
    {
        // Get the mail context bean from the context.
        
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
            if (collection.equals("messages")) 
            {
                doMsgsFetch();
            } 
            else if (collection.equals("folders")) 
            {
                doFoldersFetch();
            } 
            else if (collection.equals("lines")) 
            {
                doLinesFetch();
            } 
            else if (collection.equals("presetmsgs")) 
            {
                mc.doPresetMessagesFetch();
            } 
            else 
            {
                Util.logWarning(getClass().getName() + ".execute():  " + "Unknown collection type specified");
                release();
                // An unknown type also clears the error code, so the page sees a failed fetch
                // without a stale code.
                mc.setErrorCode("");
                return false;
            }
        } 
        catch (MessagingException me) 
        {
            // Error codes such as MAIL_005, MAIL_006 or MAIL_007 have already been set by the
            // fetch that threw, so only the log entry is added here.
            Util.logWarning(getClass().getName() + ".execute():  " + "Possible error while fetching collection type: " + collection, me);
            return false;
        }

        release();
        
        return true;
    }

    public void release() 
    {
        super.release();
        this.collection = null;
        this.id = null;
        this.sd = null;
        this.sb = null;
    }

    public void setCollection(String value) 
    {
        this.collection = value;
    }

    public void setSb(String value) 
    {
        this.sb = evalAttribute(value);
    }
 
    public void setSd(String value) 
    {
        this.sd = evalAttribute(value);
    }
    
    public void setid(String value) 
    {
        this.id = evalAttribute(value);
    }

    private void doFoldersFetch()
        throws JspException, MessagingException  
    {
        Folder tmp = null;
        
        // With no folder id, the listing starts from the store's default folder, which gives the
        // top-level folders.
        if (id == null || id.length() == 0) 
        {
            try 
            {
                Store store = mc.getMailStore();
                tmp = store.getDefaultFolder();
            } 
            catch (MessagingException e) 
            {
                throw new JspException(getClass().getName() +".doFoldersFetch() failed:  " + e.toString());
            }
        } 
        else 
        {
            try 
            {
                Store store = mc.getMailStore();

                if (id.equals(SHARED_FOLDERS)) 
                {
                    // The field itself is overwritten, so the existence check and its error
                    // message below use the namespace path.
                    id = SHARED_FOLDERS_NAMESPACE;
                }

                tmp = store.getFolder(id);
            } 
            catch (MessagingException e) 
            {
                throw new JspException(getClass().getName() + ".doFoldersFetch() failed:  " + e.toString());
            }
        }

        if (tmp != null) 
        {
            if (!tmp.exists()) 
            {
                mc.setErrorCode("MAIL_005");
                // Caught by execute, which turns it into a false result with MAIL_005 left on the
                // context.
                throw new MessagingException("Folder (" + id + ") does not exist!");
            }

            // Folder.list() returns only the immediate subfolders, which are wrapped as beans and
            // sorted by name in the chosen direction.
            Folder[] f = tmp.list();
            FolderBean[] fdrs = MailUtils.toFolderBeanArray(f);
            MailUtils.setSortDirection(this.sd);
            sortArray(fdrs, "folders");
            mc.setFoldersCollection(fdrs);
        } 
        else 
        {
            throw new JspException(getClass().getName() + ":  Currentfolder is null.");
        }
    }

    private void doLinesFetch()
        throws JspException, MessagingException  
    {
        int i = 0;
        int lineLength = 0;
        LineBean[] lines = null;

        // A non-numeric or null id raises NumberFormatException. It isn't a MessagingException, so
        // execute does not catch it.
        i = Integer.parseInt(id);
        MsgBean[] msgs = mc.getMsgsCollection();
        
        // Check if messagecollection is null?
        if (msgs == null) 
        {
            throw new JspException(getClass().getName() + ".doLinesFetch():  No messages collection");
        }

        // An empty collection has no message to show, so the fetch fails and its body is skipped.
        if (msgs.length == 0) 
        {
            throw new MessagingException("No message at index " + id);
        }
        
        // check if index is out of bounds.
        if (i < 0) 
        {
            i = 0;
        }

        if (i > msgs.length - 1) 
        {
            i = msgs.length - 1;
        }
        
        // The chosen message and its clamped index are kept in the context, so later tags that
        // call getMsg read this same message.
        mc.setMsg(msgs[i]);
        mc.setMsgIdx(i);

        lineLength = mc.getLineLength();

        // A line length of zero selects the no-argument toLines; any other value is passed through
        // to toLines.
        if (lineLength == 0) 
        {
            lines = msgs[i].toLines();
        } 
        else 
        {
            lines = msgs[i].toLines(lineLength);
        }

        mc.setLinesCollection(lines);
        return;
    }

    private void doMsgsFetch()
        throws JspException, MessagingException  
    {
        Folder tmp = null;
        
        if (id != null && id.length() > 0) 
        { // folder specified
            
            try 
            {
                Store store = mc.getMailStore();
                tmp = store.getFolder(id);
            } 
            catch (MessagingException e) 
            {
                throw new JspException(getClass().getName() + ".doMsgsFetch():  failed:  " + e.toString());
            }

            if (!tmp.exists()) 
            {
                mc.setErrorCode("MAIL_005");
                throw new MessagingException("Folder (" + id + ") does not exist!");
            }

            // Names are compared so that reselecting the current folder reuses its already open
            // Folder object instead of the new, unopened one.
            Folder curFolder = mc.getCurrentFolder().getFolder();
            String newName = tmp.getFullName();
            String oldName = curFolder.getFullName();
            
            if (newName.equals(oldName)) 
            {
                tmp = curFolder;
            } 
            else 
            { // the folder is changed, so close the old one
                
                try 
                {
                    if (curFolder.isOpen()) 
                    {
                        // Closing with expunge removes messages flagged as deleted. Failures are
                        // ignored so the switch to the new folder still happens.
                        curFolder.close(true);
                    }
                } 
                catch (MessagingException e) 
                {
                    // Ignore
                }

                // A folder change makes the new folder current and resets the view to "-1", so
                // rules chosen for the old folder are not carried over.
                mc.setCurrentFolder(new FolderBean(tmp));
                
                // Set currentView to all when Folder changes
                mc.setCurrentView("-1");
            }
        } 
        else 
        { 
            // no folder specified, so just use the current folder
            tmp = mc.getCurrentFolder().getFolder();
        }

        // Do the fetch with the supplied or current folder
        if (tmp != null) 
        {
            MsgBean[] msgs = null;
            
            // Read-write is tried first. If that fails the folder is opened read-only and stored
            // again as current. If both fail, MAIL_006 is set and the error is rethrown.
            if (!tmp.isOpen()) 
            {
                try 
                {
                    tmp.open(Folder.READ_WRITE);
                } 
                catch (MessagingException e) 
                {
                    // problem opening folder, let's try read-only
                    try
                    {
                        tmp.open(Folder.READ_ONLY);
                        mc.setCurrentFolder(new FolderBean(tmp));
                    }
                    catch (MessagingException me)
                    {
                        mc.setErrorCode("MAIL_006");
                        throw me;
                    }
                }
            }

            ViewBean view = mc.getCurrentViewBean();
            
            try
            {
                // The current view's rules pick the messages to show. The matches become MsgBeans
                // built with the context's from address and time zone.
                Message[] notDeleted = tmp.search(view.getRules());
                msgs = MailUtils.toBeanArray(notDeleted, mc.getFrom(), mc.getTimeZone());
            }
            catch (MessagingException e)
            {
                mc.setErrorCode("MAIL_007");
                throw e;
            }

            MailUtils.setSortDirection(this.sd);
            // With sb null this gives inbox order; an unrecognised sb throws a JspException out of
            // execute.
            sortArray(msgs, this.sb);
            mc.setMsgsCollection(msgs);
        } 
        else 
        {
            throw new JspException(getClass().getName() + ".doMsgsFetch():  " + "Specified folder is null.");
        }
        return;
    }

    /**
     * Arranges items in place for the given field. The Collator uses the context's locale for text
     * comparisons. Subject, from and date sorts prefetch that header before sorting, and they cast
     * items to MsgBean[], so those fields apply only to message arrays.
     */
    private void sortArray(Object[] items, String field)
        throws JspException 
    {
        if (field == null) 
        {
            field = "inbox";
        }
        
        Arrays.asList(items);
        Collator collate = Collator.getInstance(mc.getLocale());
        Comparator comp = null;

        if (field.equals("inbox")) 
        {
            // Inbox order is applied directly by MailUtils, without a comparator and without
            // prefetching.
            MailUtils.inboxOrder(items);
        } 
        else if (field.equals("subject")) 
        {
            comp = new MailUtils.MsgSubjectComparator(collate);
            MailUtils.prefetch((MsgBean[])items, "Subject");
            Arrays.sort(items, comp);
        } 
        else if (field.equals("folders")) 
        {
            comp = new MailUtils.FolderComparator(collate);
            Arrays.sort(items, comp);
        } 
        else if (field.equals("from")) 
        {
            comp = new MailUtils.MsgFromComparator(collate);
            MailUtils.prefetch((MsgBean[])items, "From");
            Arrays.sort(items, comp);
        } 
        else if (field.equals("date")) 
        {
            comp = new MailUtils.MsgDateComparator();
            MailUtils.prefetch((MsgBean[])items, "Date");
            Arrays.sort(items, comp);
        } 
        else if (field.equals("id")) 
        {
            comp = new MailUtils.MsgIdComparator();
            Arrays.sort(items, comp);
        } 
        else if (field.equals("seen")) 
        {
            comp = new MailUtils.MsgSeenComparator();
            Arrays.sort(items, comp);
        } 
        else if (field.equals("recent")) 
        {
            comp = new MailUtils.MsgRecentComparator();
            Arrays.sort(items, comp);
        } 
        else 
        {
            throw new JspException("Unknown sort field specified:" + field);
        }
    }
}
