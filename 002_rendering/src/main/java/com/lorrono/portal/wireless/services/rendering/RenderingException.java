package com.lorrono.portal.wireless.services.rendering;

/**
 * Thrown when AML content cannot be rendered for a client.
 *
 */
public class RenderingException extends Exception {

    /**
     * Constructor that takes the error message.
     *
     * @param pMessage the error message.
     */
    public RenderingException( final String pMessage ) {
        super( pMessage ) ;
    }
}
