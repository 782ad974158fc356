package com.sun.portal.wireless.services.cdm;

import com.iplanet.services.cdm.Client;
import com.iplanet.services.cdm.ClientDetectionException;
import com.iplanet.services.cdm.ClientDetector;
import com.iplanet.services.cdm.ClientsManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Detects the client type of a request from its User-Agent header,
 * matched against the <code>userAgent</code> property of the known
 * clients, and adds the clients that its subclasses make.
 */
public class MAPClientDetector implements ClientDetector {

    public static final String USER_AGENT = "User-Agent";

    /**
     * This is the function defined in ClientDetector.
     * The first known client whose userAgent is part of the request's
     * User-Agent gives the type.
     * 
     * @return String : ClientType, the default one when none matches
     */
    public String getClientType(HttpServletRequest request) throws ClientDetectionException {
        String userAgent = request.getHeader(USER_AGENT);
        if (userAgent != null) {
            Map clients = ClientsManager.getAllInstances();
            synchronized (clients) {
                Iterator itr = clients.values().iterator();
                while (itr.hasNext()) {
                    Client client = (Client)itr.next();
                    String ua = client.getProperty("userAgent");
                    if (ua != null && userAgent.indexOf(ua) != -1) {
                        return client.getClientType();
                    }
                }
            }
        }
        return ClientsManager.getDefaultInstance().getClientType();
    }

    /**
     * Adds a client of the given type to the clients manager. Its
     * properties are the given sets of values, its parent is named by
     * the <code>parentId</code> property. The host keeps its added
     * clients in memory only, so persist asks for nothing more here.
     */
    public Client addClient(String clientType, Map properties, boolean persist) {
        Client client = new Client(clientType, properties);
        ClientsManager.getAllInstances().put(clientType, client);
        return client;
    }

    /**
     * The client type named after a profile URI, as a set of one.
     */
    protected Set makeClientType(String profURI) {
        String clientType = profURI.replaceAll("[^A-Za-z0-9.-]+", "_");
        clientType = clientType.replaceAll("^_|_$", "");
        return createSet(clientType);
    }

    protected Set createSet(String value) {
        Set set = new HashSet(1);
        set.add(value);
        return set;
    }

    protected String getFirstAndOnlyString(Set set) {
        if (set == null || set.isEmpty()) {
            return null;
        }
        return (String)set.iterator().next();
    }
}
