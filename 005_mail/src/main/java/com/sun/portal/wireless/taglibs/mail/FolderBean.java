package com.sun.portal.wireless.taglibs.mail;

import javax.mail.Folder;

/**
 * FolderBean holds a mail folder for the pages, or none when it is made empty.
 */
public class FolderBean 
{

    private Folder folder = null;

    public FolderBean() 
    {
    }

    public FolderBean(Folder folder) 
    {
        this.folder = folder;
    }

    public Folder getFolder() 
    {
        return folder;
    }
}
