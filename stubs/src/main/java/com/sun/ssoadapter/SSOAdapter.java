// Stand-in for the single sign-on adapter host: hands a signed-in user's connection to a service.
package com.sun.ssoadapter;

import com.iplanet.sso.SSOToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * An adapter of one service for one session. The adapter classes are named by service in
 * ssoadapters.properties; each reads its own settings from the properties that follow its name
 * there (service.key=value).
 */
public abstract class SSOAdapter {

    private static final Properties settings = new Properties();

    static {
        try (InputStream in = SSOAdapter.class.getResourceAsStream("/ssoadapters.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    protected SSOToken token;
    protected Properties properties = new Properties();

    /** The adapter of the named service for the session, or null when none is configured. */
    public static SSOAdapter getSSOAdapter(String service, SSOToken token) throws Exception {
        String className = settings.getProperty(service);
        if (className == null) {
            return null;
        }
        SSOAdapter adapter = (SSOAdapter) Class.forName(className).newInstance();
        adapter.token = token;
        String prefix = service + ".";
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                adapter.properties.setProperty(key.substring(prefix.length()), settings.getProperty(key));
            }
        }
        return adapter;
    }

    public SSOToken getSSOToken() {
        return token;
    }

    public Properties getProperties() {
        return properties;
    }

    /** The service's connection for this session (an address-book store, a mail store). */
    public abstract Object getConnection() throws Exception;
}
