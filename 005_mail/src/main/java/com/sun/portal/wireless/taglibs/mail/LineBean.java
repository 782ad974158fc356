package com.sun.portal.wireless.taglibs.mail;

/**
 * LineBean holds one line of text of a message body.
 */
public class LineBean 
{

    private String text;

    public LineBean(String text) 
    {
        this.text = text;
    }

    public String getText() 
    {
        return text;
    }
}
