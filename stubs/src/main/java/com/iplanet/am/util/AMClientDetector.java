// Stand-in for the sign-in host's client detection: runs the ClientDetector class that the
// clientDetector setting of clientData.properties names, else gives the default client type.
package com.iplanet.am.util;

import com.iplanet.services.cdm.Client;
import com.iplanet.services.cdm.ClientDetector;
import com.iplanet.services.cdm.ClientsManager;

import javax.servlet.http.HttpServletRequest;

public class AMClientDetector {

    private static final Debug debug = Debug.getInstance("AMClientDetector");

    private static ClientDetector detector = null;

    static {
        String className = ClientsManager.getSetting("clientDetector", null);
        if (className != null && className.trim().length() > 0) {
            try {
                detector = (ClientDetector) Class.forName(className.trim()).newInstance();
            } catch (Throwable t) {
                debug.error("AMClientDetector: cannot load " + className, t);
            }
        }
    }

    /** The client type of the request's device; the default client type when none is detected. */
    public String getClientType(HttpServletRequest request) {
        String clientType = null;
        if (detector != null) {
            try {
                clientType = detector.getClientType(request);
            } catch (Exception e) {
                debug.error("AMClientDetector: detection failed", e);
            }
        }
        if (clientType == null) {
            Client client = ClientsManager.getDefaultInstance();
            clientType = (client != null) ? client.getClientType() : null;
        }
        return clientType;
    }
}
