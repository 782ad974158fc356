/*
 * Checks the client type that AMClientDetector and CCPPClientDetector give for fake requests that
 * carry only a User-Agent and an optional x-wap-profile header. A profile request should create a
 * new client whose properties merge the profile with its User-Agent parent; a later request with
 * the same profile should reuse that client. When the profile cannot be read, the User-Agent type
 * is used. One test sends a real request through the test server to check the filter's content
 * type.
 */
package com.sun.portal.wireless.services.cdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iplanet.am.util.AMClientDetector;
import com.iplanet.services.cdm.Client;
import com.iplanet.services.cdm.ClientsManager;
import com.sun.portal.wireless.test.TestServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Client detection as the filter and the servlet run it: AMClientDetector loads the
 * FEDIClientDetector that the client data names.
 */
public class ClientDetectionTest {

    @ClassRule
    public static TestServer server = new TestServer();

    private static final String NOKIA = "Nokia6600/1.0 (4.09.1) SymbianOS/7.0s Series60/2.0";

    /** A request with only the given User-Agent and x-wap-profile headers (each may be null). */
    static HttpServletRequest request(String userAgent, String profile) {
        // Holds whatever a detector stores on the request, so that later getAttribute calls return
        // it.
        Map attributes = new HashMap();
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    if (method.getName().equals("setAttribute")) {
                        return attributes.put(args[0], args[1]);
                    } else if (method.getName().equals("getAttribute")) {
                        return attributes.get(args[0]);
                    }
                    // Header names are matched ignoring case, as HTTP requires; every other header
                    // is null.
                    String header = "User-Agent".equalsIgnoreCase((String) args[0]) ? userAgent
                            : "x-wap-profile".equalsIgnoreCase((String) args[0]) ? profile : null;
                    if (method.getName().equals("getHeader")) {
                        return header;
                    }
                    // Every method that is not handled above is answered as getHeaders would be:
                    // with no value, or with exactly one.
                    return header == null ? Collections.emptyEnumeration()
                            : Collections.enumeration(Collections.singleton(header));
                });
    }

    /**
     * A file URL to the test profile on the test class path.
     */
    private static String profileURL() {
        return ClientDetectionTest.class.getResource("/uaprof-test.rdf").toString();
    }

    @Test
    public void legacyDeviceGetsTheTypeOfItsUserAgent() {
        AMClientDetector detector = new AMClientDetector();
        // With no profile, only the User-Agent decides, and each agent gets its own type.
        assertEquals("XHTMLMP", detector.getClientType(request(NOKIA, null)));
        assertEquals("genericHTML", detector.getClientType(request("Lynx/2.8", null)));
    }

    @Test
    public void profileMakesAClientTypeFromTheMergedProfile() throws Exception {
        // The profile URL is wrapped in double quotes, as it would be in an x-wap-profile header.
        String header = "\"" + profileURL() + "\"";
        String type = new AMClientDetector().getClientType(request(NOKIA, header));
        Client client = ClientsManager.getInstance(type);
        // A profile yields a new type, so it must not fall back to the default client.
        assertFalse(ClientsManager.getDefaultInstance().getClientType().equals(type));
        assertEquals("XHTMLMP", client.getProperty("parentId"));
        assertEquals("application/vnd.wap.xhtml+xml", client.getProperty("contentType"));
        assertEquals("TestVendor", client.getProperty("Vendor"));
        assertEquals(new HashSet(Arrays.asList("text/html", "application/xhtml+xml")),
                client.getProperties("CcppAccept"));
        // Copied into a list so that order is checked too; the CcppAccept check above compares
        // sets and ignores order.
        assertEquals(Arrays.asList("utf-8", "us-ascii", "iso-8859-1"),
                new ArrayList(client.getProperties("CcppAccept-Charset")));

        // The same profile with a different User-Agent must return the same type without adding a
        // client, so the type depends on the profile and not on the agent.
        int known = ClientsManager.getAllInstances().size();
        assertEquals(type, new AMClientDetector().getClientType(request("UP.Browser/4", header)));
        assertEquals(known, ClientsManager.getAllInstances().size());
    }

    @Test
    public void missingProfileFallsBackToTheUserAgentType() {
        // A file URI that does not exist, so the profile cannot be read and the User-Agent type is
        // used instead.
        String header = "\"" + new File("target/no-such-profile.rdf").toURI() + "\"";
        assertEquals("XHTMLMP", new AMClientDetector().getClientType(request(NOKIA, header)));
    }

    @Test
    public void ccppDetectorWithoutProfileImplementationFallsBack() throws Exception {
        // the profile named by its path, a URI that no other test has seen
        String header = new File(ClientDetectionTest.class.getResource("/uaprof-test.rdf").toURI()).getPath();
        // The header is a plain file path rather than a quoted URI; with no profile
        // implementation, the type comes from the User-Agent.
        assertEquals("WML", new CCPPClientDetector().getClientType(request("UP.Browser/4", header)));
    }

    @Test
    public void filterRendersForTheDetectedClient() throws Exception {
        // Passes the User-Agent as an extra header through the real filter chain; that agent
        // should get a WML content type.
        TestServer.Response r = server.request("/aml/index.jsp", null, null,
                "User-Agent", "UP.Browser/4.1");
        assertEquals(200, r.status);
        assertTrue(r.contentType, r.contentType.startsWith("text/vnd.wap.wml"));
    }
}
