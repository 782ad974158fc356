/*
 * Builds the bean for a folder tag. Without a folder name it gives an empty FolderBean; otherwise
 * it gives one wrapping the store folder of that name, and an empty name means INBOX. findBean
 * defers to BeanTag.
 */
package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.BeanTag;

/**
 * FolderTag creates a folder Bean.
 */
public class FolderTag extends BeanTag 
{
    
    private String foldername;
    
    public FolderTag() 
    {
        this.foldername = null;
    }

    public Object newBean()
        throws Exception 
    {
        
        // The mail context is needed only when a name is given, so an unnamed tag works without
        // one.
        if (foldername == null) 
        {
            return new FolderBean();
        }

        MailContext mc = MailContext.getContext(pageContext);

        if (foldername.equals("")) 
        {
            foldername = "INBOX";
        }

        // Store.getFolder returns a Folder object whether or not it exists, so existence is not
        // checked here.
        return new FolderBean(mc.getMailStore().getFolder(foldername));
    }

    public Object findBean()
        throws Exception 
    {
        return super.findBean();
    }

    /**
     * Sets the foldername
     * 
     * @param name foldername
     */
    public void setFoldername(String name) 
    {
        this.foldername = evalAttribute(name);
    }

    public String getFoldername() 
    {
        return foldername;
    }
}
