// Stand-in for the sign-in host's client detection plug-in interface.
package com.iplanet.services.cdm;

import javax.servlet.http.HttpServletRequest;

public interface ClientDetector {

    /** The client type of the device that sent the request. */
    String getClientType(HttpServletRequest request) throws ClientDetectionException;
}
