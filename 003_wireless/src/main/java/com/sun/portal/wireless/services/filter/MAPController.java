/*
 * Intercepts requests as a servlet filter and hands the chain a MAPHttpResponse that holds AML
 * output in memory. Once the chain returns, it renders that buffer for the detected client device
 * and writes the result to the real response. doFilter keeps the wrapper as a request attribute,
 * so a later pass of this filter on the same request reuses it and leaves the rendering to the
 * first pass. checkForAML marks the wrapper as AML by URI before the chain runs. doTransform picks
 * the client and calls transform, which renders through a RenderingEngine and falls back to
 * fetchErrorPage when rendering gives nothing.
 */
package com.sun.portal.wireless.services.filter;

import com.lorrono.engine.Content;
import com.lorrono.portal.wireless.services.rendering.RenderingEngine;
import com.lorrono.portal.wireless.services.rendering.RenderingEngineFactory;
import com.lorrono.portal.wireless.services.rendering.RenderingException;
import com.iplanet.am.util.AMClientDetector;
import com.iplanet.am.util.Debug;
import com.iplanet.services.cdm.Client;
import com.iplanet.services.cdm.ClientException;
import com.iplanet.services.cdm.ClientsManager;
import com.iplanet.sso.SSOException;
import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenManager;
import com.sun.identity.common.ISLocaleContext;
import com.sun.portal.wireless.services.responsebuffer.ResponseBufferEntry;
import com.sun.portal.wireless.services.responsebuffer.ResponseBufferService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is responsible for intercepting the 
 * request/response and getting the device information from
 * the client type. Based on this the
 * <code><em>Transformation</em></code> is called.
 */

public class MAPController implements Filter  {

    /**
     * Shared with MAPHttpResponse, which logs through this same instance.
     */
    public static Debug debug = Debug.getInstance ("MAPFilterConfig");

    private RenderingEngineFactory  engineFactory = null;
    private RenderingEngine         engine = null;
    private ServletContext          context = null;
    private AMClientDetector        cd = null;

    /**
     * Request attribute name for the wrapper; if it is present, an earlier pass of this filter on
     * the same request has already wrapped it.
     */
    private static final String RESPONSE = "MAPResponseObject";
    /**
     * Any URI that contains this segment anywhere is treated as AML, e.g. "/portal/aml/home.jsp".
     */
    private static final String AML_PATH = "/aml/";
    /**
     * Matched as a substring both here and in MAPHttpResponse.setContentType, so a value such as
     * "text/aml; charset=UTF-8" also counts as AML.
     */
    public static final String AML_CONTENT_TYPE = "text/aml";

    /**
     * Init method	
     * @param filterConfig 
     * @exception ServletException
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        context   = filterConfig.getServletContext();
        cd        = new AMClientDetector();
        // Only the factory is kept; transform fetches an engine for each request because it
        // depends on that request's buffer entry and log name.
        engineFactory = RenderingEngineFactory.getInstance();
    }
    
    /**
     * Destroy
     */
    public void destroy() {}

    /**
     * Utility method to extract Session & other relevant
     * information from the servlet request. Calls the transform
     * method to process the aml source
     *
     * @param req		servlet request
     * @param response		servlet response
     * @param chain		filter chain
     * @exception IOException
     * @exception ServletException 
     */
    public void doFilter (ServletRequest req, ServletResponse response, FilterChain chain) 
    throws IOException, ServletException {

        HttpServletRequest hReq = (HttpServletRequest)req;
        String uri = hReq.getRequestURI();
        if(debug.messageEnabled()) {
            debug.message("MAPController: Filter URI: "+uri);
        }
        // A non-null wrapper here means an earlier pass of this filter owns the request and will
        // do the rendering.
        MAPHttpResponse resp = 
                (MAPHttpResponse)req.
                        getAttribute(RESPONSE);
        // Response already exists. Just pass the existing Response
        // object down the chain
        if(resp != null) {
            // The inner URI may be under /aml/ when the outer one was not, so the shared wrapper
            // is checked again; this pass returns without rendering because the outer pass
            // transforms the whole buffer once the chain unwinds.
            checkForAML(uri, resp);
            try {
                chain.doFilter(hReq, resp);
            } catch(ServletException se) {
                String msg = " Error: (uri="+uri+"): ";
                context.log(msg, se);
                throw se;
            }
            return;
         }
        if(debug.messageEnabled()) {
            debug.message("--------\nMAPController: New request: "+req);
        }
        MAPHttpResponse mapResponse = 
                new MAPHttpResponse((HttpServletResponse)response);
        // From here on, AML output from the chain lands in this wrapper's buffer rather than in
        // the real response.
        req.setAttribute(RESPONSE, mapResponse);
        checkForAML(uri, mapResponse);
        try {
            chain.doFilter(hReq, mapResponse);
        } catch(ServletException se) {
                // A ServletException is logged and rethrown without calling doTransform, so
                // nothing buffered is rendered on this path.
                String msg = " Error: (uri="+uri+"): ";
                context.log(msg, se);
                throw se;
        } catch(RuntimeException re) {
            // Whatever was buffered before the failure is still rendered and sent, and only then
            // is the exception logged and rethrown to the container.
            doTransform(hReq, response, mapResponse);
            String msg = " Error: (uri="+uri+"): ";
            context.log(msg, re);
            if(debug.messageEnabled()) {
                debug.message("MAPController: (handled_rtexcptn) transform(): "+
                        uri+" : ", re);
                debug.message("-------------------------");
            }
            throw re;
        }
        // do the transformation
        doTransform(hReq, response, mapResponse);
        if(debug.messageEnabled()) {
            debug.message("MAPController: (normal) transform(): "+
                    uri+"\n-------------------------");
        }
    }      

    /*
     * Calls the transform on the RenderingEngine
     * and writes the transformed content into the 
     * response. If the buffer cannot be read as a 
     * string, the raw bytes are written instead. 
     */
    private void doTransform(HttpServletRequest request, ServletResponse response,
                                 MAPHttpResponse mapResponse)
        throws IOException, ServletException {

        // If the detected client type cannot be loaded, the default client is used, so rendering
        // still has a device to target.
        String clientType = cd.getClientType(request);
        Client client = null;
        try {
            client = ClientsManager.getInstance(clientType);
        } catch (ClientException ce) {
            debug.error("Could not getClientInstance(): ", ce);
            client = ClientsManager.getDefaultInstance();
        }
        // The wrapper creates a buffer only when AML content asks for a writer or stream; non-AML
        // output was already written straight to the real response, so it ends here with nothing
        // to do.
        if(! (mapResponse.usingStream() || mapResponse.usingWriter()) ) {
            if (debug.messageEnabled()) {
                debug.message("MAPController: nothing to transform(): ");
            }
        } else {
            String buffer = null;
            // A null string arises when buffered stream bytes cannot be decoded in the response
            // charset; those raw bytes are then copied through without rendering.
            if((buffer = getAMLContent(mapResponse)) != null) {
                // transform runs before the real getWriter call because it sets the content type
                // and charset, and the servlet container applies the charset only if it is set
                // before the writer is obtained.
                String trxfd = transform(request, mapResponse, buffer, client);
                // The original response is used, not the wrapper, because the wrapper would buffer
                // AML output again instead of sending it.
                PrintWriter out = response.getWriter();
                out.print(trxfd);
                out.flush();
            } else {
                byte[] arr = mapResponse.getByteArray();
                debug.message("MAPController: Stream Size = "
                        +arr.length);
                ServletOutputStream out = response.getOutputStream(); 
                out.write(arr, 0, arr.length);
                out.flush();
            }
            // This commits the real response; the wrapper's own flushBuffer does nothing while the
            // content is AML.
            response.flushBuffer();
        } 
    }

    /**
     * Utility method to mark the response as AML content
     * when the uri lies under the AML path
     * @param	uri 
     * @param	mResp Reponse object for the request
     */
    private void checkForAML(String uri, MAPHttpResponse mResp) {
        // A response already marked AML, by an earlier pass or by a text/aml content type, is left
        // alone; this method only ever sets the flag to true.
        if(mResp == null) {
            return;
        } else if(mResp.isContentAML() ) {
            // content type already set. Return
            return;
        }
        if(uri == null) {
            return;
        }  else if(uri.indexOf(AML_PATH) !=-1) {
            mResp.setContentAML(true);
        } 
    }

    /**
     * A null result means there is no decodable text, which makes doTransform fall back to raw
     * bytes.
     */
    private String getAMLContent(MAPHttpResponse mapResp) {
       String buffer = mapResp.getBufferAsString();
       return buffer;

    }

    /**
     * Calls the transform on the RenderingEngine (lorrono)
     *
     *@param	request  Http servlet request
     *@param	input    String buffer to transform		
     *@param	client   Lorrono's client object
     *
     *@return		String containing the transformed buffer 'output'
     */

    private String transform (HttpServletRequest request, 
            MAPHttpResponse mapResp,
            String input, Client client) {

        String output = null;
        if (debug.messageEnabled()) {
            debug.message("AMLInput: "+input);
        }

        SSOToken sso_token = null;

        // A request without a valid session gives no token; the failure is swallowed, and
        // rendering goes on without a buffer entry.
        try {
            sso_token = SSOTokenManager.getInstance().createSSOToken(request);
        } catch ( SSOException ssoe ) { }

        ResponseBufferService service = ResponseBufferService.getInstance();
        ResponseBufferEntry entry = null;
        String session_id = null;
        if ( sso_token != null ) {
            try {
                // The entry ties this render to the session and request URL; whether one exists is
                // passed to renderContent as its third argument.
                entry = service.createEntry(sso_token, request.getRequestURL().toString(), request);
            } catch ( SSOException ssoe ) { }
        }

 
        // The engine's log name is the URI plus any query string, e.g. URI /aml/a.jsp with query
        // x=1 gives "MAPController: /aml/a.jsp?x=1".
        StringBuffer logName = new StringBuffer("MAPController: ");
        logName.append(request.getRequestURI());
        if ( request.getQueryString () != null ) {
            logName.append("?");
            logName.append (request.getQueryString ());
        }
        RenderingEngine engine = engineFactory.getEngine(entry, new String(logName));

        Content content = null;
        try {

            // A null Content and a RenderingException both replace the output with the localized
            // error page, or with an empty string if that also fails.
            content = engine.renderContent(input, client, entry != null, false);
            if ( content != null ) {
                output = content.getContents();
            } else {
                debug.error("MAPController: Rendering engine returned null Content");
                output = fetchErrorPage (input, client, sso_token, request, mapResp, engine, service);
            }
        } catch ( RenderingException rex ) {
            debug.error("MAPController.transform(): ", rex);
            output = fetchErrorPage (input,client,sso_token,request, mapResp, engine, service);
        }
        // The type is replaced only when the chain set none or set text/aml, so a page that
        // declared a concrete type keeps it. After a failed render, content is null and the type
        // is built from the client's contentType property plus " ; charset=" and the response
        // encoding, e.g. ISO-8859-1 when none was set.
        String cType = mapResp.getContentType();
        if(cType == null || cType.indexOf(AML_CONTENT_TYPE)!=-1) {

            String content_type = null;
            if(content != null) {
                content_type = content.getHeader ("Content-type");
            } else {
                content_type = client.getProperty("contentType") + 
                                " ; charset=" + mapResp.getCharEnc();
            }

            // Going through the wrapper records the value for getContentType and passes it on to
            // the real response.
            mapResp.setContentType(content_type);
        }
        if (debug.messageEnabled()) {
            debug.message("Markup : "+output);
        }
        return output;
    }
    
    /**
     * Fetch the default error content to send to the client device
     * instead of the real error content.
     */
    private String fetchErrorPage (String input,Client client,SSOToken ssoToken,
                                   HttpServletRequest request, MAPHttpResponse mapResp,
                                   RenderingEngine engine,ResponseBufferService service) {
        String errPg = null;
        String errStr = null;
        // This plain desktop URL stays in use when there is no session token.
        String desktopURL = service.getDesktopURL();
        ResourceBundle bundle = null;
        Locale locale = null;

        try {
            // The session's Locale property takes priority; the request's locale is used only when
            // no token exists or the property lookup fails.
            if (ssoToken != null) {
                locale = com.iplanet.am.util.Locale.getLocale(
                            ssoToken.getProperty("Locale"));
            }
        } catch (SSOException se) {
        }

        if (locale == null) {
            ISLocaleContext lcontext = new ISLocaleContext();
            lcontext.setLocale(request);
            locale = lcontext.getLocale();
        }

        try {
           // If the bundle or key is missing, the method returns an empty page right away, before
           // the desktop URL is looked up.
           bundle = ResourceBundle.getBundle("RenderingError",locale);
           errStr = bundle.getString("defaultError");
        } catch (MissingResourceException mre) {
            if (debug.messageEnabled()) {
                debug.message("MAPController.fetchErrorPage(): ", mre);
            }
            return "";
        }

        if (debug.messageEnabled()) {
            debug.message("MAPController.fetchErrorPage(): Error page from properties file = " +
                          errStr);
        }

        try {
            if (ssoToken != null) {
                // With a session, the desktop link goes through the token's encodeURL; if that
                // throws, the plain URL is used.
                desktopURL = ssoToken.encodeURL(service.getDesktopURL());
            }
        } catch (SSOException ss) {
            desktopURL =service.getDesktopURL();
        }
        
        
        if (debug.messageEnabled()) {
            debug.message("MAPController.fetchErrorPage(): desktop url = " +
                          desktopURL);
        }

        if (errStr != null) {
            // The marker is ten characters long, so start+10 ends just after it. For example, in
            // "Back to [PORTALHM]" start is 8, and characters 8 to 18 are replaced by the desktop
            // URL. Only the first occurrence is replaced.
            int start = errStr.indexOf("[PORTALHM]");
            if (start != -1) {
                int end = start + 10;
                StringBuffer errBuf = new StringBuffer(errStr);
                errPg = errBuf.replace(start, end, desktopURL).toString();
            } else {
                errPg = errStr;
            }
            if (debug.messageEnabled()) {
                debug.message("MAPController.fetchErrorPage(): Error Page to render = " +
                              errPg);
            }
        }

        try {
            // The error page is rendered without a buffer entry (third argument false); a null
            // result or any failure here gives an empty string and no further attempt.
            Content content = engine.renderContent(errPg, client, false, false);
           
            if(content != null) {
                if(debug.messageEnabled()) {
                   debug.message("MAPController.fetchErrorPage(): xformed content: "+
                                  content.getContents());
                }
                return content.getContents();
            } else {
                if(debug.messageEnabled()) {
                   debug.message("MAPController.fetchErrorPage(): xformed content is null");
                }
                return "";
            }
        } catch (RenderingException re) {
            if(debug.messageEnabled()) {
                   debug.message("MAPController.fetchErrorPage(): Unrecoverable Rendering Exception",re);
                }
            return "";
        }
    }
}
