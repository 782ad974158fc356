/*
 * Sends pages through the web application's request filter and checks three cases: an AML page
 * rendered as HTML for a default client, a non-AML page passed through unchanged, and an AML page
 * that cannot be rendered, which should give the error page.
 */
package com.sun.portal.wireless.services.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.portal.wireless.test.TestServer;

import org.junit.ClassRule;
import org.junit.Test;

public class MAPControllerTest {

    @ClassRule
    public static TestServer server = new TestServer();

    @Test
    public void anAmlPageIsRenderedForTheClient() throws Exception {
        // With no cookie there is no session to buffer decks in, so both pages of the example
        // should come back in one body.
        TestServer.Response page = server.request("/aml/hello.jsp?name=Ann", null, null);
        assertEquals(200, page.status);
        assertTrue(page.contentType, page.contentType.startsWith("text/html"));
        // without a session, both pages come back in one response
        assertTrue(page.body, page.body.contains("<title>Hello</title>"));
        assertTrue(page.body, page.body.contains("Hello Ann. <a href=\"hello.jsp\">Again</a>"));
        assertTrue(page.body, page.body.contains("This is the second page."));
    }

    @Test
    public void aPageThatIsNotAmlPassesUntouched() throws Exception {
        // The sign-in form is not AML, so its markup must arrive exactly as the page wrote it.
        TestServer.Response page = server.request("/login", null, null);
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.startsWith("<html><body><form method=\"post\""));
    }

    @Test
    public void amlThatCannotRenderGivesTheErrorPage() throws Exception {
        // Runs once with no session and once with a logged-in session; both should give the same
        // error page.
        for (String cookie : new String[] {null, TestServer.login("ann")}) {
            // %3C decodes to '<', a name that the page cannot render.
            TestServer.Response page = server.request("/aml/hello.jsp?name=%3C", cookie, null);
            assertEquals(200, page.status);
            assertTrue(page.contentType, page.contentType.startsWith("text/html"));
            assertTrue(page.body, page.body.contains("<a href=\"/aml/index.jsp\">Home</a>"));
            // No part of the greeting may reach the client once rendering has failed.
            assertFalse(page.body, page.body.contains("Hello "));
        }
    }
}
