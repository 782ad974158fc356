package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CollectionTag;

import java.util.Collection;

/**
 * Filters data in context dynamically. Fetches configuration data and sets it
 * in context.
 */
public class ConfigsTag extends CollectionTag 
{

    public ConfigsTag() 
    {
    }
    
    /**
     * Returns the configuration properties.
     * 
     * @return Collection, the configuration properties from the mail context.
     * @throws Exception if the mail context can't be obtained.
     */
    public Collection findCollection() 
        throws Exception 
    {
        // Returns the context's configs collection as is, with no copy or wrapping.
        MailContext mc = MailContext.getContext(pageContext);
        return mc.getConfigsCollection();
    }
}
