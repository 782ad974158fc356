/*
 * Tests the servlet that serves a session's buffered entries. It checks deck-by-deck paging,
 * following links by GET or POST, redirects back to the entry's page for bad or dropped requests,
 * redirects to the desktop when the entry number is missing, and the redirect to sign-in when
 * there is no session.
 */
package com.sun.portal.wireless.services.responsebuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.portal.wireless.test.TestServer;

import org.junit.ClassRule;
import org.junit.Test;

public class ResponseBufferServletTest {

    /**
     * e=1 is the first entry of a new session (base 36 of 1); cache=page with index=1 is the
     * second deck of that entry.
     */
    private static final String NEXT_DECK = "/ResponseBufferServlet?e=1&cache=page&index=1";

    /**
     * The first dynamic link that the entry's cache holds.
     */
    private static final String LINK = "/ResponseBufferServlet?e=1&cache=link&index=0";

    @ClassRule
    public static TestServer server = new TestServer();

    /** A new session that has asked for the two-page example once, as its entry 1. */
    private static String session() throws Exception {
        // A fresh session each time, so its first buffered page is surely entry 1.
        String cookie = TestServer.login("ann");
        server.request("/aml/hello.jsp", cookie, null);
        return cookie;
    }

    @Test
    public void aTwoPageAmlPageIsServedDeckByDeck() throws Exception {
        String cookie = TestServer.login("ann");
        TestServer.Response first = server.request("/aml/hello.jsp?name=Ann", cookie, null);
        assertTrue(first.body, first.body.contains("Hello Ann."));
        assertFalse(first.body, first.body.contains("second page"));
        // Inside the page markup, '&' in the link is written as &amp;.
        assertTrue(first.body, first.body.contains(NEXT_DECK.replace("&", "&amp;")));

        TestServer.Response second = server.request(NEXT_DECK, cookie, null);
        assertEquals(200, second.status);
        assertTrue(second.contentType, second.contentType.startsWith("text/html"));
        assertTrue(second.body, second.body.contains("This is the second page."));
        assertFalse(second.body, second.body.contains("Hello Ann"));

        // a deck that the entry does not hold: back to the page
        TestServer.Response none = server.request(NEXT_DECK.replace("index=1", "index=5"), cookie, null);
        // A deck index that the entry does not hold sends the client back to the entry's request
        // URL instead of failing.
        assertEquals(302, none.status);
        assertEquals(server.url("/aml/hello.jsp"), none.location);
    }

    @Test
    public void aDynamicLinkGoesOnWithTheParametersByGetOrPost() throws Exception {
        String cookie = session();
        // Extra query parameters are added to the link's target page, which is reached by a
        // redirect.
        TestServer.Response get = server.request(LINK + "&name=Bob", cookie, null);
        assertEquals(302, get.status);
        assertEquals(server.url("/aml/hello.jsp?name=Bob"), get.location);

        // longer than the maximum of 256: posted, and the answer served
        String name = new String(new char[300]).replace('\0', 'B');
        // 300 characters is more than the 256 maximum, so the parameters are sent as a POST body,
        // and the answer comes back with status 200 rather than as a redirect.
        TestServer.Response post = server.request(LINK, cookie, "name=" + name);
        assertEquals(200, post.status);
        assertTrue(post.body, post.body.contains("Hello " + name + "."));
    }

    @Test
    public void aQueryStringNamingAnotherServerGoesBackToThePage() throws Exception {
        // The extra query text names another host; the servlet ignores it and redirects to the
        // entry's own page.
        TestServer.Response r = server.request("/ResponseBufferServlet?http://example.invalid/&e=1", session(), null);
        assertEquals(302, r.status);
        assertEquals(server.url("/aml/hello.jsp"), r.location);
    }

    @Test
    public void withoutAnEntryNumberRedirectsToTheDesktop() throws Exception {
        // With no e parameter there is no entry to look up, so the client is sent to the desktop
        // page.
        TestServer.Response r = server.request("/ResponseBufferServlet", session(), null);
        assertEquals(302, r.status);
        assertEquals(server.url("/aml/index.jsp"), r.location);
    }

    @Test
    public void aDroppedEntryRedirectsBackToItsRequestURL() throws Exception {
        String cookie = session();
        // With the default buffer of 10, ten more entries bring the session to 11, so entry 1 is
        // dropped and invalidated; its request URL is still kept, and the redirect uses it.
        for (int i = 0; i < 10; i++) {
            server.request("/aml/index.jsp", cookie, null);
        }
        TestServer.Response r = server.request(NEXT_DECK, cookie, null);
        assertEquals(302, r.status);
        assertEquals(server.url("/aml/hello.jsp"), r.location);
    }

    @Test
    public void withoutASessionRedirectsToLoginWithARenderedBody() throws Exception {
        // With no cookie there is no session; the redirect to sign-in still carries a rendered
        // HTML body.
        TestServer.Response r = server.request(NEXT_DECK, null, null);
        assertEquals(302, r.status);
        assertEquals(server.url("/login"), r.location);
        assertTrue(r.contentType, r.contentType.startsWith("text/html"));
        assertTrue(r.body, r.body.contains("<title>Redirect</title>"));
    }
}
