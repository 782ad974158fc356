package com.sun.portal.wireless.taglibs.mail;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.servlet.jsp.JspException;

/**
 * MsgBean holds a message of a folder, or a new message of a mail session, for the pages. Its
 * body is read as paragraphs (the lines of its text part) and as lines wrapped to a width.
 */
public class MsgBean 
{

    private Message msg;
    private String from;
    private TimeZone tz;
    private String charset = null;
    private String textEncoding = null;

    /**
     * @param from the user's address, the sender of a message that names none.
     * @param tz the time zone that dates are shown in.
     */
    public MsgBean(Message msg, String from, TimeZone tz) 
    {
        this.msg = msg;
        this.from = from;
        this.tz = tz;
    }

    /**
     * Creates a new, empty message of the session.
     */
    public MsgBean(Session session, String charset, String from, TimeZone tz) 
    {
        this(new MimeMessage(session), from, tz);
        this.charset = charset;
    }

    public void setTextEncoding(String textEncoding) 
    {
        this.textEncoding = textEncoding;
    }

    public Message getObject() 
    {
        return msg;
    }

    /**
     * The message number in its folder.
     */
    public int getMsgid() 
    {
        return msg.getMessageNumber();
    }

    /**
     * The first sender of the message, else the user's address.
     */
    public String getFrom()
        throws MessagingException 
    {
        Address[] a = msg.getFrom();
        return (a != null && a.length > 0) ? a[0].toString() : from;
    }

    public String getSubject()
        throws MessagingException 
    {
        String subject = msg.getSubject();
        return (subject != null) ? subject : "";
    }

    /**
     * The sent date in the time zone of the bean, or "" when the message has none.
     */
    public String getDate()
        throws MessagingException 
    {
        Date d = msg.getSentDate();
        if (d == null) 
        {
            return "";
        }
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        df.setTimeZone(tz);
        return df.format(d);
    }

    public boolean isSeen()
        throws MessagingException 
    {
        return msg.isSet(Flags.Flag.SEEN);
    }

    public boolean isRecent()
        throws MessagingException 
    {
        return msg.isSet(Flags.Flag.RECENT);
    }

    /**
     * Flags the message as deleted; it leaves its folder when the folder is expunged.
     */
    public void delete()
        throws MessagingException 
    {
        msg.setFlag(Flags.Flag.DELETED, true);
    }

    /**
     * The paragraphs of the body, one a line.
     */
    public LineBean[] toLines()
        throws JspException 
    {
        return toLines(Integer.MAX_VALUE);
    }

    /**
     * The paragraphs of the body wrapped to lines of at most width characters: each breaks at its
     * last blank within the width, or at the width inside a longer word.
     */
    public LineBean[] toLines(int width)
        throws JspException 
    {
        List lines = new ArrayList();
        String[] paras = getParagraphs();

        for (int i = 0; i < paras.length; i++) 
        {
            String para = paras[i];

            while (para.length() > width) 
            {
                int cut = para.lastIndexOf(' ', width);
                if (cut <= 0) 
                {
                    cut = width;
                }
                lines.add(new LineBean(para.substring(0, cut)));
                para = para.substring(para.charAt(cut) == ' ' ? cut + 1 : cut);
            }
            lines.add(new LineBean(para));
        }

        return (LineBean[])lines.toArray(new LineBean[lines.size()]);
    }

    /**
     * The paragraphs of the body, each after the quote string.
     */
    public Collection getIndentText(String quoteString)
        throws JspException 
    {
        List text = new ArrayList();
        String[] paras = getParagraphs();

        for (int i = 0; i < paras.length; i++) 
        {
            text.add(quoteString + paras[i]);
        }

        return text;
    }

    /**
     * The parts of the message that are attachments, or have a file name.
     */
    public Collection getAttachments()
        throws MessagingException, IOException 
    {
        List parts = new ArrayList();
        addAttachments(msg, parts);
        return parts;
    }

    private static void addAttachments(Part p, List parts)
        throws MessagingException, IOException 
    {
        if (p.isMimeType("multipart/*")) 
        {
            Multipart mp = (Multipart)p.getContent();
            for (int i = 0; i < mp.getCount(); i++) 
            {
                addAttachments(mp.getBodyPart(i), parts);
            }
        } 
        else if (Part.ATTACHMENT.equalsIgnoreCase(p.getDisposition()) || p.getFileName() != null) 
        {
            parts.add(p);
        }
    }

    /**
     * The lines of the body's text, none for a message without text.
     */
    private String[] getParagraphs()
        throws JspException 
    {
        try 
        {
            String text = getText(msg);
            return (text != null) ? text.split("\r?\n") : new String[0];
        } 
        catch (Exception e) 
        {
            throw new JspException(getClass().getName() + ":  Couldn't read the message body:  " + e.toString());
        }
    }

    // the first text part that is no attachment
    private static String getText(Part p)
        throws MessagingException, IOException 
    {
        if (p.isMimeType("multipart/*")) 
        {
            Multipart mp = (Multipart)p.getContent();
            for (int i = 0; i < mp.getCount(); i++) 
            {
                String text = getText(mp.getBodyPart(i));
                if (text != null) 
                {
                    return text;
                }
            }
        } 
        else if (p.isMimeType("text/*") && !Part.ATTACHMENT.equalsIgnoreCase(p.getDisposition())) 
        {
            return p.getContent().toString();
        }
        return null;
    }
}
