/*
 * Serves responses held in a per-user buffer. Each request is tied to a user by an SSO token or,
 * if the token cannot be made, by a session id. It reads a base-36 entry number from parameter
 * "e", looks up the matching ResponseBufferEntry in ResponseBufferService, and writes that entry's
 * cached Content with a content type. When any step fails, it redirects to one of three places:
 * the login URL when there is no identity, the desktop URL when the entry number is bad, or
 * otherwise the URL that made the entry. The redirect is a 302 whose body is AML link markup
 * rendered for the client's device, or a plain sendRedirect when no body can be built. init must
 * run first, because it fills the factory and manager fields that every request uses.
 */
package com.sun.portal.wireless.services.responsebuffer;

import com.lorrono.engine.Content;
import com.lorrono.portal.wireless.services.rendering.CacheManager;
import com.lorrono.portal.wireless.services.rendering.CacheManagerFactory;
import com.lorrono.portal.wireless.services.rendering.Logger;
import com.lorrono.portal.wireless.services.rendering.RenderingEngine;
import com.lorrono.portal.wireless.services.rendering.RenderingEngineFactory;
import com.lorrono.portal.wireless.services.rendering.RenderingException;
import com.iplanet.am.util.AMClientDetector;
import com.iplanet.am.util.Debug;
import com.iplanet.am.util.Locale;
import com.iplanet.services.cdm.Client;
import com.iplanet.services.cdm.ClientException;
import com.iplanet.sso.SSOException;
import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenManager;
import com.sun.identity.common.L10NMessageImpl;
import com.sun.identity.session.util.SessionUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Has no per-request fields: every field is set once in init and then only read, so all request
 * threads share them.
 */
public class ResponseBufferServlet extends HttpServlet {

    /**
     * Debugging object
     */
    private static Debug debug = Debug.getInstance("MAPResponseBufferService");

    private AMClientDetector client_detector = null;

    private ResponseBufferService _service = null;

    private CacheManagerFactory cache_manager_factory = null;

    /**
     * Stays null if init cannot get the manager; doGet then never has a token or session id, so
     * every request is sent to the login URL.
     */
    private SSOTokenManager sso_token_manager = null;

    private RenderingEngineFactory rendering_engine_factory = null;

    private static final String POST_METHOD = "post";

    private static final String GET_METHOD = "get";

    /**
     * Together with REDIRECT_SUFFIX, wraps a URL-encoded address into a one-page AML document with
     * a single link; used only when no localized "redirectPage" template is available.
     */
    private static final String REDIRECT_PREFIX = "<AmlDocument title=\"Redirect\">" +
            "<AmlPage><AmlLink text=\"New Location\" url=\"";

    private static final String REDIRECT_SUFFIX = "\"/></AmlPage></AmlDocument>";

    public void init() throws ServletException {
        client_detector = new AMClientDetector();
        _service = ResponseBufferService.getInstance();
        cache_manager_factory = CacheManagerFactory.getInstance();
        rendering_engine_factory = RenderingEngineFactory.getInstance();
        try {
            sso_token_manager = SSOTokenManager.getInstance();
        } catch (SSOException se) {
            debug.error("init(): Unable to get the SSOTokenManager, failed" +
                    " with message " + ((L10NMessageImpl)se).getMessage());
        }
    }

    public void doPost(HttpServletRequest request,
	HttpServletResponse response) throws ServletException, IOException {
        // POST is handled exactly like GET; getServletMethodName tells them apart only in log
        // messages.
        doGet(request, response);
    }

    public void doGet(HttpServletRequest request,
	HttpServletResponse response) throws ServletException, IOException {
        String servlet_method = getServletMethodName(request);
        String session_id = null;

        SSOToken sso_token = null;
        Client client = null;
        String client_charset = null;
        if (sso_token_manager != null) {
            try {
                sso_token = sso_token_manager.createSSOToken(request);
            } catch (SSOException se) {
                if (debug.messageEnabled()) {
                    debug.message(servlet_method + ": Unable to get the SSO "
                            + "token, failed with message "
                            + ((L10NMessageImpl)se).getMessage());
                }
                // The session id is looked up only when token creation throws. It can still find
                // the user's buffer entries, but the client type and charset must then come from
                // the request rather than the token.
                session_id = SessionUtils.getSessionId(request);
                if (session_id == null) {
                    if (debug.messageEnabled()) {
                        debug.message(servlet_method + ": Unable to get the " +
                                "session id");
                    }
                } else {
                    if (debug.messageEnabled()) {
                        debug.message(session_id + ": " + servlet_method +
                                ": Using the session id instead of token");
                    }
                }
            }
        }
        // There is no identity at all. The client is detected from the request alone and any
        // failure is ignored, so client may be null; a null client leads to a plain redirect with
        // no body.
        if (sso_token == null && session_id == null) {
            try {
                client = getClient(null, request, "");
            } catch (SSOException se) {}
            redirectWithBody(_service.getLoginURL(), request, response, client,
                sso_token, "");
            return;
        }
        // Used as the prefix of every log line and in the rendering engine's log name; it is the
        // token id when a token exists, else the session id.
        String token_string = null;
        if (sso_token != null) {
            token_string = sso_token.getTokenID().toString();
        } else {
            token_string = session_id;
        }
        try {
            // The charset is read only after getClient succeeds; if either token property read
            // throws, the request is sent to login as if unauthenticated.
            client = getClient(sso_token, request, token_string);
            if (sso_token != null) {
                client_charset = sso_token.getProperty("CharSet");
            }
        } catch (SSOException se) {
            debug.error(token_string + ": " + servlet_method + ": Unable to" +
                " get the client type from SSO token, failed with message " +
                ((L10NMessageImpl)se).getMessage());
            try {
                client = getClient(null, request, token_string);
            } catch (SSOException sse) {}
            redirectWithBody(_service.getLoginURL(), request, response, client,
                sso_token, token_string);
            return;
        }

        // A missing or non-base-36 "e" cannot name an entry, so the user goes to the desktop
        // rather than to any request URL.
        Integer entry_number = getEntryNumberFromRequest(request);
        if (entry_number == null) {
            debug.error(token_string + ": " + servlet_method + ": Unable to" +
                " get the response buffer entry number from the request");
            redirectWithBody(_service.getDesktopURL(), request, response,
                client, sso_token, token_string);
            return;
        }
        
        ResponseBufferEntry entry = null;
        if (sso_token != null) {
            entry = _service.getEntry(sso_token, entry_number);
        } else {
            entry = _service.getEntry(session_id, entry_number);
        }
        String request_url = null;
        // The entry is gone, but the service may still know which URL produced that entry number;
        // the user is sent there, or to the desktop if that URL is null too.
        if (entry == null) {
            if (sso_token != null) {
                request_url = _service.getRequestURL(sso_token, entry_number);
            } else {
                request_url = _service.getRequestURL(session_id, entry_number);
            }
            if (debug.warningEnabled()) {
                debug.warning(token_string + ": " + servlet_method +
                    ": Unable to get the entry corresponding to " +
                    entry_number + " generated by " + request_url);
            }
            redirectAppropriately(request_url, request, response, client,
                sso_token, token_string);
            return;
        }
       
        request_url = entry.getRequestURL();
        Logger logger = new Logger(token_string + ": Entry " + entry_number);
        // Null here covers both a null result and any exception from the cache manager, which
        // getContent logs and swallows.
        Content content = getContent(request, entry, token_string, logger);
        if (content == null) {
            debug.error(token_string + ": " + servlet_method + ": Unable to" +
                " get the cached Content for entry corresponding to " +
                entry_number + " generated by " + request_url);
            redirectAppropriately(request_url, request, response, client,
                sso_token, token_string);
            return;
        }
        String content_type = content.getHeader("Content-type");
        if (content_type == null) {
            if (debug.warningEnabled()) {
                debug.warning(token_string + ": " + servlet_method + ": Unable to" +
                    " get the content type from Content for entry " +
                    "corresponding to " + entry_number + " generated by " +
                    request_url);
            }
            // The type comes from the client's "contentType" property, which
            // getContentTypeFromClient may already have given a locale charset, so the check below
            // adds the token charset only when no parameter is present.
            content_type = getContentTypeFromClient(client, sso_token,
                token_string);
            // The client charset is appended only when the type has no parameters yet and the
            // token has a "CharSet". With a "CharSet" of UTF-8, "text/vnd.wap.wml" becomes
            // "text/vnd.wap.wml; charset=UTF-8".
            if ((content_type != null) && (content_type.indexOf(";") == -1)
                    && (client_charset != null)) {
                content_type = content_type + "; charset=" + client_charset;
            }
        }
        // Checked before the null content type test so that a cached redirect still goes out when
        // no type could be found; sendRedirect then leaves the content type unset.
        String redirect_url = content.getRedirectURL();
        if (redirect_url != null) {
            if (debug.messageEnabled()) {
                debug.message(token_string + ": " + servlet_method + ": " +
                    "Content for entry corresponding to " + entry_number +
                    " generated by " + request_url + " is a redirect to " +
                    redirect_url);
            }
            redirectWithBodyAndContentType(redirect_url, request, response,
                client, content_type, token_string, sso_token);
            return;
        }

        // Content with no type cannot be sent, so the user goes back to the entry's request URL,
        // which is non-null in this branch only if the entry holds one.
        if (content_type == null) {
            debug.error(token_string + ": " + servlet_method + ": Unable to" +
                " get the content type for entry corresponding to " +
                entry_number + " generated by " + request_url);
            redirectAppropriately(entry.getRequestURL(), request, response,
                client, sso_token, token_string);
        } else {
            // Set before getWriter is called so that the writer picks up any charset parameter in
            // the type.
            response.setContentType(content_type);
            String body = content.getContents();
            if (debug.messageEnabled()) {
                debug.message(token_string + ": " + servlet_method + ": " +
                    "Sending out content type |" + content_type + "| with " +
                    "content |" + body + "|");
            }
            PrintWriter out = response.getWriter();
            out.print(body);
        }
    }
    
    /**
     * Returns null for a missing, empty or malformed value. Digits run 0-9 then a-z, so "z" gives
     * 35 and "10" gives 36; a leading minus sign is accepted, so "-1" gives -1.
     */
    private Integer getEntryNumberFromRequest(HttpServletRequest request) {
        String entry_number_string = request.getParameter("e");
        if (entry_number_string == null) {
            return null;
        }
        Integer entry_number = null;
        try {
            // entry numbers are passed in base 36
            entry_number = Integer.valueOf(entry_number_string,
                Character.MAX_RADIX);
        } catch (NumberFormatException ne) {
            entry_number = null;
        }
        return entry_number;
    }

    private Content getContent(HttpServletRequest request,
	ResponseBufferEntry entry, String token_string, Logger logger) {
        // The factory picks a cache manager for this entry; the entry's request URL and any
        // regeneration are its concern, not this servlet's.
        CacheManager manager = cache_manager_factory.getCacheManager(entry,
            logger);
        Content content = null;
        try {
            content = manager.getContent(request);
        } catch (Exception e) {
            debug.error(token_string + ": getContent(): Unable to get " +
                "content for entry " + entry.getEntryNumber() + ", fails with " +
                e.getMessage());
        }
        return content;
    }

    /**
     * Falls back to the desktop URL when the given URL is null. For example, an expired entry
     * whose request URL is also unknown lands on the desktop.
     */
    private void redirectAppropriately(String url, HttpServletRequest request,
	HttpServletResponse response, Client client, SSOToken sso_token,
	String token_string) throws IOException {
        String redirect_url = (url != null) ? url : _service.getDesktopURL();
        redirectWithBody(redirect_url, request, response, client, sso_token,
            token_string);
    }

    /**
     * Returns null when client is null or has no "contentType". Otherwise it adds the client's
     * charset for the token's "Locale", so "text/vnd.wap.wml" with charset UTF-8 becomes
     * "text/vnd.wap.wml; charset=UTF-8". Failures reading the locale are ignored and the locale
     * string stays null.
     */
    private String getContentTypeFromClient(Client client,
	SSOToken sso_token, String token_string) {
        String content_type = null;
        if (client != null) {
            content_type = client.getProperty("contentType");
            if (content_type != null) {
                String locale_string = null;
                if (sso_token != null) {
                    try {
                        locale_string = sso_token.getProperty("Locale");
                    } catch (Exception e) {}
                }
                String charset = client.getCharset(Locale.
                    getLocale(locale_string));
                if (charset != null) {
                    StringBuffer buffer = new StringBuffer(content_type);
                    buffer.append("; charset=");
                    buffer.append(charset);
                    content_type = buffer.toString();
                }
            }
        }
        if (debug.messageEnabled()) {
            debug.message(token_string + ": getContentTypeFromClient(): " +
                "content type is " + ((content_type != null) ? content_type :
                ""));
        }
        return content_type;
    }

    /**
     * Resolves the client type in order: first the token's "clientType", then detection from the
     * request, then Client.getInstance, then the default instance if that lookup fails or throws
     * ClientException. Only the token read can throw SSOException, and with a null token nothing
     * here throws it.
     */
    private Client getClient(SSOToken sso_token, HttpServletRequest request,
        String token_string) throws SSOException {
        String client_type = null;
        if (sso_token != null) {
            client_type = sso_token.getProperty("clientType");
        }
        if (client_type == null) {
            client_type = client_detector.getClientType(request);
        }
        Client client = null;
        if ((client_type != null)) {
            try {
                client = Client.getInstance(client_type);
            } catch (ClientException ce) {}
        }
        if (client == null) {
            client = Client.getDefaultInstance();
        }
        // The type is re-read from the resolved client only for the log line; it does not change
        // what is returned.
        if (client != null) {
            client_type = client.getClientType();
        } else {
            client_type = "";
        }
        if (debug.messageEnabled()) {
            debug.message(token_string + ": getClient() " + ": Got " +
                    "clientType of " + client_type + " from SSO token");
        }

        return client;
    }

    /**
     * Gives a label for log messages: GET becomes "doGet()" and POST becomes "doPost()", and any
     * other method comes back trimmed and lower-cased, such as "put".
     */
    private String getServletMethodName(HttpServletRequest request) {
        String http_method = request.getMethod().trim().toLowerCase();
        String servlet_method = null;
        if (GET_METHOD.equals(http_method)) {
            servlet_method = "doGet()";
        } else if (POST_METHOD.equals(http_method)) {
            servlet_method = "doPost()";
        } else {
            servlet_method = http_method;
        }
        return servlet_method;
    }
    
    private String getDefaultAMLRedirectBody(String url) {
        if (url == null) {
            return null;
        }
        String encoded_url = URLEncoder.encode(url);
        StringBuffer aml_markup_for_body = new StringBuffer(512);
        aml_markup_for_body.append(REDIRECT_PREFIX);
        aml_markup_for_body.append(encoded_url);
        aml_markup_for_body.append(REDIRECT_SUFFIX);
        
        return aml_markup_for_body.toString();
    }
    
    
    /**
     * Builds the AML redirect page from the "redirectPage" key of the "ResponseBuffer" bundle. The
     * bundle uses the token's "Locale", or the default locale when there is no token or no locale.
     * An SSOException or a missing bundle or key falls back to the built-in page; a null url
     * yields null, which later leads to a plain sendRedirect.
     */
    private String getAMLRedirectBody(String url, SSOToken sso_token) {
        
        ResourceBundle bundle = null;
        String aml_markup_from_props = null;
	String aml_markup_for_body = null;
	String locale_str = null;
	
        if (url == null) {
            return null;
        }
        String encoded_url = URLEncoder.encode(url);
        
        try {
            if (sso_token != null) {
                locale_str = sso_token.getProperty("Locale");
            }
            
            if (locale_str != null) {
                bundle = ResourceBundle.getBundle("ResponseBuffer",
                                     Locale.getLocale(locale_str));
            } else {
                bundle = ResourceBundle.getBundle("ResponseBuffer",
                                     Locale.getDefaultLocale());
            }
            aml_markup_from_props = bundle.getString("redirectPage");
        } catch (SSOException sse) {
            if (debug.messageEnabled()) {
                debug.message("ResponseBufferServlet.getAMLRedirectBody(): ", sse);
            }
            return getDefaultAMLRedirectBody(url);
        } catch (MissingResourceException mre) {
            if (debug.messageEnabled()) {
                debug.message("ResponseBufferServlet.getAMLRedirectBody(): ", mre);
            }
            return getDefaultAMLRedirectBody(url);
        }
        if (debug.messageEnabled()) {
            debug.message("ResponseBufferServlet.getAMLRedirectBody(): " + 
                "Redirect page from properties file = " + 
                aml_markup_from_props);
        }
	
        if (aml_markup_from_props != null) {
            // Only the first "[REDIRECT_URL]" is replaced, and with the encoded URL. A template
            // without it is used unchanged, so its link does not depend on the target.
            String inString = "[REDIRECT_URL]";
            int start = aml_markup_from_props.indexOf(inString);
            if (start != -1) {
                int end = start + inString.length();
                StringBuffer errBuf = new StringBuffer(aml_markup_from_props);
                aml_markup_for_body = errBuf.replace(start,
                                                      end,
                                                      encoded_url).toString();
            } else {
                aml_markup_for_body = aml_markup_from_props;
            }
            if (debug.messageEnabled()) {
                debug.message("ResponseBufferServlet.getAMLRedirectBody(): " +
                    "Redirect Page with url = " + aml_markup_for_body);
            }
        } else {
            aml_markup_for_body = getDefaultAMLRedirectBody(url);
        }
	    
        return aml_markup_for_body;    
    }

    /**
     * Renders the AML redirect page into the client's own markup through an engine from the
     * factory. It returns null when client is null, when the AML body is null, when rendering
     * gives no Content, or when it throws RenderingException; each null makes sendRedirect fall
     * back to the container's own redirect.
     */
    private String getNativeRedirectBody(String url, Client client,
        String token_string, SSOToken sso_token) {
        if (client == null) {
            return null;
        }
        String native_markup_for_body = null;
        String aml_markup_for_body = getAMLRedirectBody(url, sso_token);
        if (aml_markup_for_body != null) {
            if (debug.messageEnabled()) {
                debug.message(token_string + ": getNativeRedirectBody(): " +
                    "AML body for redirect is " + aml_markup_for_body);
            }
            String log_name = "ResponseBufferServlet:" +
                "getNativeRedirectBody:" + token_string;
            RenderingEngine engine =
                rendering_engine_factory.getEngine(null, log_name);
            try {
                Content content = engine.renderContent(aml_markup_for_body,
                    client, false, false);
                if (content != null) {
                    native_markup_for_body = content.getContents();
                    if (debug.messageEnabled()) {
                        debug.message(token_string + ":" +
                            " getNativeRedirectBody(): " +
                            "Native body for redirect is " +
                            native_markup_for_body);
                    }
                } else {
                    if (debug.messageEnabled()) {
                        debug.message(token_string + ": getNativeRedirectBody(): " +
                            "Native body for redirect is null");
                    }
                }
            } catch (RenderingException re) {
                if (debug.messageEnabled()) {
                    debug.message(token_string + ": getNativeRedirectBody(): " +
                        "Rendering exception", re);
                }
                native_markup_for_body = null;
            }
        }
        return native_markup_for_body;
    }

    /**
     * With a body, it sets the type, status 302 and Location itself, so the rendered page is sent
     * as the response body. Without a body, the container's sendRedirect builds the response.
     */
    private void sendRedirect(String url, HttpServletResponse response,
	String body, String content_type, String token_string)
	throws IOException {
        if (debug.messageEnabled()) {
            debug.message(token_string + ": sendRedirect(): Sending a " +
                "redirect to " + url);
        }
        if (body != null) {
            if (content_type != null) {
                // Must precede getWriter below for any charset in the type to affect the writer.
                response.setContentType(content_type);
            }
            response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
            response.setHeader("Location", url);
            PrintWriter out = response.getWriter();
            out.print(body);
            // Commits status, headers and body at once, so nothing later in the request can change
            // them.
            response.flushBuffer();
        } else {
            response.sendRedirect(url);
        }
    }

    /**
     * Takes the content type from the client profile; cached redirects instead pass the content's
     * own type straight to redirectWithBodyAndContentType.
     */
    private void redirectWithBody(String url, HttpServletRequest request,
	HttpServletResponse response, Client client, SSOToken sso_token,
	String token_string) throws IOException {
        String content_type = getContentTypeFromClient(client, sso_token,
            token_string);
        redirectWithBodyAndContentType(url, request, response, client,
            content_type, token_string, sso_token);
    }

    private void redirectWithBodyAndContentType(String url,
        HttpServletRequest request, HttpServletResponse response, Client client,
	String content_type, String token_string, SSOToken sso_token)
	throws IOException {
        // Made absolute once, so that the Location header and the link in the rendered body point
        // to the same address.
        String absolute_url = getAbsoluteURL(url, request, client, token_string);
        String native_markup_for_body = getNativeRedirectBody(absolute_url,
            client, token_string, sso_token);
        sendRedirect(absolute_url, response, native_markup_for_body,
            content_type, token_string);
    }

    /**
     * Delegates to ResponseBufferService. Any exception there is logged with no level check, and
     * the URL is returned unchanged, possibly still relative or null.
     */
    private static String getAbsoluteURL(String url, HttpServletRequest request,
	Client client, String token_string) {
        String absolute_url = null;
	try {
            absolute_url = ResponseBufferService.getAbsoluteURL(url,
                request, client);
	} catch(Exception e) {
            debug.message(token_string + ": getAbsoluteURL(): Failed to convert" +
                " into absolute url " + url);
            absolute_url = url;
        }
	return absolute_url;
    }
}
