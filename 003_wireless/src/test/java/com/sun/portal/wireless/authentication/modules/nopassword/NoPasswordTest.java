/*
 * Logs in by posting a name to the sign-in page and checks both results: a good name gets a
 * session cookie and a redirect, and a blank name does not.
 */
package com.sun.portal.wireless.authentication.modules.nopassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.portal.wireless.test.TestServer;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Logging in through the sign-in page, which runs NoPassword.
 */
public class NoPasswordTest {

    @ClassRule
    public static TestServer server = new TestServer();

    @Test
    public void aNameLogsInWithTheSessionCookie() throws Exception {
        // Posting a body makes this a form POST; the goto parameter names the page that the 302
        // must point to, as an absolute URL on the test server.
        TestServer.Response login = server.request("/login?goto=/aml/hello.jsp", null, "name=ann");
        assertEquals(302, login.status);
        assertEquals(server.url("/aml/hello.jsp"), login.location);
        // Keeps only the name=value pair before the first ';' so that it can be sent back as a
        // Cookie header.
        String cookie = login.setCookie.split(";")[0];
        assertTrue(cookie, cookie.startsWith("ssoSession="));
        // logged in, the page's further deck is buffered for the session
        TestServer.Response page = server.request("/aml/hello.jsp", cookie, null);
        // A new session's first entry is numbered 1 (stored URLs plus one), and 1 in base 36 is
        // still "1".
        assertTrue(page.body, page.body.contains("/ResponseBufferServlet?e=1"));
    }

    @Test
    public void anEmptyNameDoesNotLogIn() throws Exception {
        // In form encoding '+' stands for a space, so the submitted name is blank rather than
        // missing.
        TestServer.Response login = server.request("/login", null, "name=+");
        assertEquals(401, login.status);
        assertNull(login.setCookie);
        assertTrue(login.body, login.body.contains("<form"));
    }
}
