package com.sun.portal.wireless.taglibs.mail;

import javax.mail.Flags;
import javax.mail.search.FlagTerm;
import javax.mail.search.SearchTerm;

/**
 * ViewBean is a view of a folder: the search term that picks the messages it shows. The one view,
 * "-1", shows all messages that are not deleted.
 */
public class ViewBean 
{

    private SearchTerm rules = new FlagTerm(new Flags(Flags.Flag.DELETED), false);

    public SearchTerm getRules() 
    {
        return rules;
    }
}
