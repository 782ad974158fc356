package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CollectionTag;

import java.util.Arrays;
import java.util.Collection;

/**
 * Filters data in context dynamically. Returns the collection of folders (FolderBean) 
 * held in the mail context.
 */
public class FoldersTag extends CollectionTag
{

    /**
     * Creates a new instance of FoldersTag.
     */
    public FoldersTag() 
    {
    }

    /**
     * Returns the folders collection from the mail context.
     * 
     * @return Collection, the folders held in the mail context.
     * @throws Exception if the mail context can't be obtained.
     */    
    public Collection findCollection() 
        throws Exception 
    {
        MailContext mc = MailContext.getContext(pageContext);
        // Filled by FetchTag with collection "folders". If that fetch has not run and the array is
        // null, Arrays.asList throws NullPointerException.
        FolderBean[] f = mc.getFoldersCollection();
        return Arrays.asList(f);
    }
}
