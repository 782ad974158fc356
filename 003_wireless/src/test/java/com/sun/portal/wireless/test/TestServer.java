/*
 * A JUnit rule that runs the web application in an embedded Jetty server from before the test
 * class's first test until after its last. The tests build absolute URLs with url(), open sessions
 * with login(), and send requests with request(), which returns the status, key headers and body
 * without following redirects.
 */
package com.sun.portal.wireless.test;

import com.iplanet.sso.SSOTokenManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * Starts the web application of src/main/webapp in an embedded Jetty on a free loopback port,
 * with the build's classes as its classes, and sends it HTTP requests. As a class rule it runs
 * for the test class.
 */
public class TestServer extends ExternalResource {

    /**
     * Built once in the constructor; started in before and stopped in after.
     */
    private final Server server;

    public TestServer() {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // No port is set, so Jetty picks a free port when it starts; url() reads that port back.
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // The web app folder is a relative path, so the tests must run from the module directory.
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        // Classes come from the test class path first, so the web app and the tests share the same
        // static state, such as the sessions that login() creates.
        context.setParentLoaderPriority(true);
        // The build's compiled classes are added to the web app's class path.
        context.setExtraClasspath("target/classes");
        // Only jars matching this pattern are scanned on the container class path for the JSP
        // support.
        context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                ".*/apache-jsp-[^/]*\\.jar$");
        // Annotation handling must be enabled for this server, and it must come before the
        // Jetty-specific web.xml step.
        Configuration.ClassList.setServerDefault(server)
                .addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                        "org.eclipse.jetty.annotations.AnnotationConfiguration");
        server.setHandler(context);
    }

    @Override
    protected void before() throws Exception {
        server.start();
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url(String path) {
        // Valid only after start, once the port has been bound.
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path;
    }

    /** A session of the sign-in stand-in, as the cookie that names it. */
    public static String login(String user) throws Exception {
        // Builds a cookie string from the session cookie name and the new session's token id,
        // ready to pass to request().
        return SSOTokenManager.COOKIE_NAME + "="
                + SSOTokenManager.getInstance().createSession(user).getTokenID();
    }

    /**
     * Sends a request without following redirects; body may be null (GET); headers are further
     * request headers, names and values in turn.
     */
    public Response request(String path, String cookie, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        // Redirects are not followed, so tests can check the 302 status and its Location header.
        c.setInstanceFollowRedirects(false);
        // Names and values come in pairs; an unpaired last name is ignored.
        for (int i = 0; i + 1 < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            c.setDoOutput(true);
            // The body is sent form-encoded, so the server reads it as request parameters.
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        Response r = new Response();
        r.status = c.getResponseCode();
        r.contentType = c.getContentType();
        r.location = c.getHeaderField("Location");
        r.setCookie = c.getHeaderField("Set-Cookie");
        // For a status of 400 or more, getInputStream would throw, so the error stream is read
        // instead; that stream can be null, which leaves the body empty.
        InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
        }
        r.body = bytes.toString("UTF-8");
        return r;
    }

    /**
     * A plain record of one response; any header that is absent is null.
     */
    public static class Response {
        public int status;
        public String contentType;
        public String location;
        public String setCookie;
        public String body;
    }
}
