package com.sun.portal.wireless.services.responsebuffer;

import com.lorrono.util.Cache;
import com.iplanet.services.cdm.Client;
import com.iplanet.sso.SSOException;
import com.iplanet.sso.SSOToken;
import com.sun.portal.wireless.util.MAPConfigProperties;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps the buffered responses of each session, numbered per session. The
 * newest entries of a session are kept ("responseBufferSize" in
 * MAPConfig.properties); the request URL of an entry is kept after the
 * entry has gone.
 */
public class ResponseBufferService {

    private static ResponseBufferService instance = null;

    /**
     * The path of the ResponseBufferServlet in the web application.
     */
    public static final String SERVLET_PATH = "/ResponseBufferServlet";

    private String login_url = MAPConfigProperties.get("loginURL", "/login");

    private String desktop_url = MAPConfigProperties.get("desktopURL", "/");

    private int buffer_size = Integer.parseInt(
        MAPConfigProperties.get("responseBufferSize", "10"));

    /**
     * session id -> (entry number -> entry), oldest first
     */
    private Map entries = new HashMap();

    /**
     * session id -> (entry number -> request URL)
     */
    private Map request_urls = new HashMap();

    private ResponseBufferService() {
    }

    public static synchronized ResponseBufferService getInstance() {
        if (instance == null) {
            instance = new ResponseBufferService();
        }
        return instance;
    }

    public String getLoginURL() {
        return login_url;
    }

    public String getDesktopURL() {
        return desktop_url;
    }

    /**
     * Creates the session's next entry, whose cache pages and links are
     * served by the ResponseBufferServlet under the entry's number in base 36.
     */
    public synchronized ResponseBufferEntry createEntry(SSOToken sso_token,
        String request_url, HttpServletRequest request) throws SSOException {
        String session_id = sso_token.getTokenID().toString();
        Map session_entries = getSessionMap(entries, session_id);
        Map session_urls = getSessionMap(request_urls, session_id);
        Integer entry_number = Integer.valueOf(session_urls.size() + 1);
        Cache cache = new Cache(request.getContextPath() + SERVLET_PATH + "?e=" +
            Integer.toString(entry_number.intValue(), Character.MAX_RADIX),
            request_url);
        ResponseBufferEntry entry = new ResponseBufferEntry(entry_number,
            request_url, cache);
        session_entries.put(entry_number, entry);
        session_urls.put(entry_number, request_url);
        if (session_entries.size() > buffer_size) {
            Iterator oldest = session_entries.values().iterator();
            ((ResponseBufferEntry)oldest.next()).invalidate();
            oldest.remove();
        }
        return entry;
    }

    public ResponseBufferEntry getEntry(SSOToken sso_token,
        Integer entry_number) {
        return getEntry(sso_token.getTokenID().toString(), entry_number);
    }

    public synchronized ResponseBufferEntry getEntry(String session_id,
        Integer entry_number) {
        return (ResponseBufferEntry)lookUp(entries, session_id, entry_number);
    }

    public String getRequestURL(SSOToken sso_token, Integer entry_number) {
        return getRequestURL(sso_token.getTokenID().toString(), entry_number);
    }

    public synchronized String getRequestURL(String session_id,
        Integer entry_number) {
        return (String)lookUp(request_urls, session_id, entry_number);
    }

    /**
     * The URL resolved against the URL of the request.
     */
    public static String getAbsoluteURL(String url, HttpServletRequest request,
        Client client) throws MalformedURLException {
        return new URL(new URL(request.getRequestURL().toString()), url).
            toString();
    }

    private static Object lookUp(Map sessions, String session_id,
        Integer entry_number) {
        Map session_map = (Map)sessions.get(session_id);
        return (session_map != null) ? session_map.get(entry_number) : null;
    }

    private static Map getSessionMap(Map sessions, String session_id) {
        Map session_map = (Map)sessions.get(session_id);
        if (session_map == null) {
            session_map = new LinkedHashMap();
            sessions.put(session_id, session_map);
        }
        return session_map;
    }
}
