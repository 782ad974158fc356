// Stand-in for the sign-in service's login page: runs the NoPassword login module on the submitted
// name; on success starts a session with the detected client, sets its cookie and redirects to goto.
package com.sun.identity.authentication.service;

import com.iplanet.am.util.AMClientDetector;
import com.iplanet.services.cdm.ClientsManager;
import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenManager;
import com.sun.identity.authentication.spi.AMLoginModule;
import com.sun.portal.wireless.authentication.modules.nopassword.NoPassword;
import com.sun.portal.wireless.util.MAPConfigProperties;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/login")
public class LoginServlet extends HttpServlet {

    private static final String FORM = "<html><body><form method=\"post\" action=\"login\">"
            + "Name: <input name=\"name\"/> <input type=\"submit\" value=\"Log in\"/>"
            + "</form></body></html>";

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        String name = request.getParameter("name");
        if (name != null) {
            try {
                // Only the NoPassword module runs, on a name taken from the request parameters,
                // with empty shared state and options; the real sign-in service runs the
                // authentication modules configured for the realm and shows their callback pages.
                AMLoginModule module = new NoPassword();
                module.init(new Subject(), new HashMap(), new HashMap());
                NameCallback callback = new NameCallback("Name");
                callback.setName(name);
                if (module.process(new Callback[] {callback}, 1) == -1) {
                    login(module.getPrincipal().getName(), request, response);
                    return;
                }
            } catch (Exception e) {
                throw new ServletException(e);
            }
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
        response.setContentType("text/html; charset=UTF-8");
        response.getWriter().print(FORM);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGet(request, response);
    }

    private void login(String user, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        SSOToken token = SSOTokenManager.getInstance().createSession(user);
        String clientType = new AMClientDetector().getClientType(request);
        Locale locale = request.getLocale();
        token.setProperty("clientType", clientType);
        token.setProperty("CharSet", ClientsManager.getInstance(clientType).getCharset(locale));
        token.setProperty("Locale", locale.toString());
        Cookie cookie = new Cookie(SSOTokenManager.COOKIE_NAME, token.getTokenID().toString());
        cookie.setPath("/");
        response.addCookie(cookie);
        String goTo = request.getParameter("goto");
        response.sendRedirect((goTo != null) ? goTo : MAPConfigProperties.get("desktopURL", "/"));
    }
}
