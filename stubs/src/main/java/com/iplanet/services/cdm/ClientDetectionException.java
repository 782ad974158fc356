// Stand-in for the sign-in host's client detection exception.
package com.iplanet.services.cdm;

public class ClientDetectionException extends Exception {

    public ClientDetectionException(String message) {
        super(message);
    }
}
