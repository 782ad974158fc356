// Stand-in for the sign-in host's client type: its properties as sets of strings; a property
// that a client lacks is read from the client named by its parentId.
package com.iplanet.services.cdm;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Client {

    private final String clientType;
    private final Map properties;

    public Client(String clientType, Map properties) {
        this.clientType = clientType;
        this.properties = properties;
    }

    public static Client getInstance(String clientType) throws ClientException {
        return ClientsManager.getInstance(clientType);
    }

    public static Client getDefaultInstance() {
        return ClientsManager.getDefaultInstance();
    }

    public String getClientType() {
        return clientType;
    }

    public Set getProperties(String name) {
        Set values = (Set) properties.get(name);
        if (values == null && !"parentId".equals(name)) {
            Client parent = getParent();
            return (parent != null) ? parent.getProperties(name) : Collections.EMPTY_SET;
        }
        return (values != null) ? values : Collections.EMPTY_SET;
    }

    public String getProperty(String name) {
        Set values = getProperties(name);
        return values.isEmpty() ? null : (String) values.iterator().next();
    }

    /**
     * The locale is ignored here and the first charset value is returned, while the host's Client
     * picks the charset that suits the given locale.
     */
    public String getCharset(Locale locale) {
        return getProperty("charset");
    }

    private Client getParent() {
        Set parent = (Set) properties.get("parentId");
        if (parent == null || parent.isEmpty()) {
            return null;
        }
        try {
            return ClientsManager.getInstance((String) parent.iterator().next());
        } catch (ClientException e) {
            return null;
        }
    }
}
