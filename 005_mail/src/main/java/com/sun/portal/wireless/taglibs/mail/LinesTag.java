package com.sun.portal.wireless.taglibs.mail;

import com.sun.portal.wireless.taglibs.base.CollectionTag;

import java.util.Arrays;
import java.util.Collection;

/**
 * Filters data in context dynamically. Fetches collection of strings (LineBeans)
 * representing lines of text of a message and sets it in context.
 */
public class LinesTag extends CollectionTag
{

    /** 
     * Creates new LinesTag
     */
    public LinesTag() 
    {
    }

    /**
     * Returns the lines of message body.
     * 
     * @return Collection, the lines of the message held in the mail context.
     * @throws Exception if the mail context can't be obtained.
     */
    public Collection findCollection() 
        throws Exception 
    {
        MailContext mc = MailContext.getContext(pageContext);
        // Filled by FetchTag with collection "lines". A null array makes Arrays.asList throw
        // NullPointerException. The returned list is fixed-size and backed by the context's array.
        LineBean[] lines = mc.getLinesCollection();
        return Arrays.asList(lines);
    }
}
