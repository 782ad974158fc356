package com.lorrono.portal.wireless.services.rendering;

/**
 * A logger named for one request or entry: its messages start with the name.
 *
 */
public class Logger extends CommonLogger {

    /**
     * Constructor that takes the log name.
     *
     * @param pLogName the name that starts every message
     */
    public Logger( final String pLogName ) {
        super( pLogName + ": " ) ;
    }
}
