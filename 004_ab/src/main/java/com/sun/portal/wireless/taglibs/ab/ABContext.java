package com.sun.portal.wireless.taglibs.ab;

import com.iplanet.am.util.Debug;
import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenManager;
import com.sun.addressbook.Element;
import com.sun.addressbook.Entry;
import com.sun.addressbook.Group;
import com.sun.portal.wireless.taglibs.base.Context;
import com.sun.ssoadapter.SSOAdapter;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * ABContext is the address book state of one HTTP session: the ContactDB of the
 * signed-in user, the member choices that the page showed, the element that a
 * command works on and the error code.
 */
public class ABContext extends Context implements HttpSessionBindingListener {

    private static final String thisClass = "com.sun.portal.wireless.taglibs.ab.ABContext";
    private static final String SERVICE = "addressbook";
    private static final Debug debug = Debug.getInstance("ab-taglib");

    private String tokenID = null;
    private ContactDB contactDB = null;
    private List memberchoices = null;
    private Element element = null;

    /**
     * Returns the context of the page's session, made from the request's SSO
     * session and the address book SSO adapter when the session has none for it.
     */
    public static ABContext getContext(PageContext pageContext) throws Exception {
        HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
        SSOToken token = SSOTokenManager.getInstance().createSSOToken(req);
        HttpSession session = pageContext.getSession();
        ABContext ctx = (ABContext) session.getAttribute(thisClass);

        if (ctx == null || !ctx.tokenID.equals(token.getTokenID().toString())) {
            ctx = new ABContext();
            ctx.tokenID = token.getTokenID().toString();
            ctx.contactDB = new ContactDB(SSOAdapter.getSSOAdapter(SERVICE, token), req, ctx);
            session.setAttribute(thisClass, ctx);
        }
        return ctx;
    }

    public ContactDB getContactDB() {
        return contactDB;
    }

    /**
     * Lists the address book's entries and groups by name, and keeps the list
     * so that an index means the element that the page showed.
     */
    public List getMemberchoices() throws JspException {
        memberchoices = contactDB.searchABook(all(), null, "*", "cn", null, true);
        return memberchoices;
    }

    /**
     * Returns the member choice of the index, listing the choices first if no
     * page has.
     */
    public Element getMemberchoice(int index) throws JspException {
        if (memberchoices == null) {
            getMemberchoices();
        }
        return (Element) memberchoices.get(index);
    }

    /**
     * Sets the element that the command works on.
     */
    public void setElement(Element element) {
        this.element = element;
    }

    /**
     * Returns the members of the group that the command works on.
     */
    public List getGroupmembers() throws JspException {
        return contactDB.searchABook(all(), (Group) element, "*", null, null, true);
    }

    /** A search entry of any element type. */
    private static Entry all() {
        Entry entry = new Entry();
        entry.setElementType(3);
        return entry;
    }

    public void valueBound(HttpSessionBindingEvent event) {
    }

    /** Disconnects the store when the session ends or drops this context. */
    public void valueUnbound(HttpSessionBindingEvent event) {
        contactDB.release();
    }

    public static void log(String msg) {
        debug.message(msg);
    }

    public static void errorLog(String msg) {
        debug.error(msg);
    }

    public static void warningLog(String msg) {
        debug.warning(msg);
    }

    public static void warningLog(String msg, Throwable t) {
        debug.warning(msg, t);
    }
}
