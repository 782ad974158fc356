package com.sun.portal.wireless.taglibs.mail;

import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenManager;
import com.sun.portal.wireless.taglibs.base.Context;
import com.sun.ssoadapter.SSOAdapter;

import java.util.Collection;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.PageContext;

/**
 * MailContext is the mail state of one HTTP session, made from its single sign-on session and the
 * mail SSO adapter: the store, the current folder and view, the fetched collections, the current
 * message and the user's settings. The pages find it as the session attribute "mailContext".
 */
public class MailContext extends Context implements HttpSessionBindingListener
{

    private static final String SERVICE = "mail-taglib";
    private static final String ATTRIBUTE = "mailContext";

    private String tokenID;
    private Session mailSession;
    private Store mailStore;
    private FolderBean currentFolder;
    private String currentView = "-1";
    private MsgBean[] msgs = null;
    private FolderBean[] folders = null;
    private LineBean[] lines = null;
    private MsgBean msg = null;
    private int msgIdx = 0;
    private int lineLength;
    private String charset;
    private String textEncoding;
    private String from;
    private Locale locale;
    private TimeZone timeZone = TimeZone.getDefault();
    private TreeMap configs;
    private String presetFolderName;
    private Folder presetFolder = null;

    /**
     * Connects the user's store through the mail SSO adapter and reads the settings it gives:
     * address, lineLength (0: no wrapping), charset, textEncoding and presetFolder.
     */
    private MailContext(SSOToken token, Locale locale)
        throws Exception 
    {
        SSOAdapter adapter = SSOAdapter.getSSOAdapter(SERVICE, token);
        mailStore = (Store)adapter.getConnection();
        Properties settings = adapter.getProperties();

        tokenID = token.getTokenID().toString();
        mailSession = Session.getInstance(new Properties());
        currentFolder = new FolderBean(mailStore.getFolder("INBOX"));
        lineLength = Integer.parseInt(settings.getProperty("lineLength", "0"));
        charset = settings.getProperty("charset");
        textEncoding = settings.getProperty("textEncoding");
        from = settings.getProperty("address");
        presetFolderName = settings.getProperty("presetFolder");
        this.locale = locale;
        configs = new TreeMap(settings);
        configs.remove("password");
    }

    /**
     * Returns the mail context of the page's HTTP session, made anew when there is none, it was
     * made for another single sign-on session or its store is no longer connected.
     *
     * @throws Exception if there is no single sign-on session or the store can't be connected.
     */
    public static MailContext getContext(PageContext pageContext)
        throws Exception 
    {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        SSOToken token = SSOTokenManager.getInstance().createSSOToken(request);
        HttpSession session = request.getSession(true);
        MailContext mc = (MailContext)session.getAttribute(ATTRIBUTE);

        if (mc == null || !mc.tokenID.equals(token.getTokenID().toString())
            || !mc.mailStore.isConnected()) 
        {
            mc = new MailContext(token, request.getLocale());
            session.setAttribute(ATTRIBUTE, mc);
        }
        return mc;
    }

    public void valueBound(HttpSessionBindingEvent event) 
    {
    }

    /** Closes the store when the session ends or drops this context. */
    public void valueUnbound(HttpSessionBindingEvent event) 
    {
        try 
        {
            mailStore.close();
        }
        catch (MessagingException e) 
        {
        }
    }

    /**
     * Fetches the messages of the preset folder into the messages collection. A missing folder
     * sets MAIL_005.
     */
    public void doPresetMessagesFetch()
        throws MessagingException 
    {
        if (presetFolder == null) 
        {
            presetFolder = mailStore.getFolder(presetFolderName);
        }

        if (!presetFolder.exists()) 
        {
            setErrorCode("MAIL_005");
            throw new MessagingException("Folder (" + presetFolderName + ") does not exist!");
        }

        if (!presetFolder.isOpen()) 
        {
            presetFolder.open(Folder.READ_ONLY);
        }
        msgs = MailUtils.toBeanArray(presetFolder.search(getCurrentViewBean().getRules()), from, timeZone);
    }

    public Session getMailSession() 
    {
        return mailSession;
    }

    public Store getMailStore() 
    {
        return mailStore;
    }

    public FolderBean getCurrentFolder() 
    {
        return currentFolder;
    }

    public void setCurrentFolder(FolderBean folder) 
    {
        this.currentFolder = folder;
    }

    public void setCurrentView(String view) 
    {
        this.currentView = view;
    }

    /**
     * The current view; "-1", the one view, shows all messages that are not deleted.
     */
    public ViewBean getCurrentViewBean() 
    {
        return new ViewBean();
    }

    public MsgBean[] getMsgsCollection() 
    {
        return msgs;
    }

    public void setMsgsCollection(MsgBean[] msgs) 
    {
        this.msgs = msgs;
    }

    public FolderBean[] getFoldersCollection() 
    {
        return folders;
    }

    public void setFoldersCollection(FolderBean[] folders) 
    {
        this.folders = folders;
    }

    public LineBean[] getLinesCollection() 
    {
        return lines;
    }

    public void setLinesCollection(LineBean[] lines) 
    {
        this.lines = lines;
    }

    public MsgBean getMsg() 
    {
        return msg;
    }

    public void setMsg(MsgBean msg) 
    {
        this.msg = msg;
    }

    public void setMsgIdx(int idx) 
    {
        this.msgIdx = idx;
    }

    public int getLineLength() 
    {
        return lineLength;
    }

    public String getCharset() 
    {
        return charset;
    }

    public String getTextEncoding() 
    {
        return textEncoding;
    }

    public String getFrom() 
    {
        return from;
    }

    public Locale getLocale() 
    {
        return locale;
    }

    public TimeZone getTimeZone() 
    {
        return timeZone;
    }

    /**
     * The settings, as entries of name and value, without the password.
     */
    public Collection getConfigsCollection() 
    {
        return configs.entrySet();
    }
}
