package com.lorrono.portal.wireless.services.rendering;

/**
 * Thrown when content cannot be read from the response cache.
 *
 */
public class CachingException extends Exception {

    /**
     * Constructor that takes the error message.
     *
     * @param pMessage the error message.
     */
    public CachingException( final String pMessage ) {
        super( pMessage ) ;
    }
}
