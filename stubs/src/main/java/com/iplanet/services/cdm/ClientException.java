// Stand-in for the sign-in host's client data exception.
package com.iplanet.services.cdm;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }
}
