// Stand-in for the sign-in host's client data store: client types read from clientData.properties.
package com.iplanet.services.cdm;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Clients come from a classpath file, not the host's stored client data: each type in the
 * space-separated clientTypes setting takes the keys prefixed with its name and a dot, with values
 * split on | into ordered sets.
 */
public class ClientsManager {

    public static final String CLIENT_DATA = "/clientData.properties";

    private static final Properties settings = new Properties();
    private static final Map clients = Collections.synchronizedMap(new LinkedHashMap());

    static {
        try (InputStream in = ClientsManager.class.getResourceAsStream(CLIENT_DATA)) {
            settings.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        StringTokenizer types = new StringTokenizer(settings.getProperty("clientTypes", ""));
        while (types.hasMoreTokens()) {
            String type = types.nextToken();
            Map properties = new HashMap();
            String prefix = type + ".";
            for (String key : settings.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    Set values = new LinkedHashSet();
                    StringTokenizer st = new StringTokenizer(settings.getProperty(key), "|");
                    while (st.hasMoreTokens()) {
                        values.add(st.nextToken().trim());
                    }
                    properties.put(key.substring(prefix.length()), values);
                }
            }
            clients.put(type, new Client(type, properties));
        }
    }

    /** A setting of the stand-in's client data file, or the given default. */
    public static String getSetting(String name, String defaultValue) {
        return settings.getProperty(name, defaultValue);
    }

    public static Client getInstance(String clientType) throws ClientException {
        Client client = (clientType != null) ? (Client) clients.get(clientType) : null;
        if (client == null) {
            throw new ClientException("Unknown client type " + clientType);
        }
        return client;
    }

    public static Client getDefaultInstance() {
        return (Client) clients.get(settings.getProperty("defaultClientType"));
    }

    /** All known clients, in the order they were read or added. */
    public static Map getAllInstances() {
        return clients;
    }
}
