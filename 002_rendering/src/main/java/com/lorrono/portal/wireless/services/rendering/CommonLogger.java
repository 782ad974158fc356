package com.lorrono.portal.wireless.services.rendering;

import com.iplanet.am.util.Debug;
import com.lorrono.engine.logging.interfaces.LoggerInterface;

/**
 * The rendering service's default logger: writes through the
 * <code>Debug</code> log "MAPRendering".
 *
 */
public class CommonLogger implements LoggerInterface {

    private static final Debug debug = Debug.getInstance( "MAPRendering" ) ;

    /**
     * Put before every message.
     */
    private final String oPrefix ;

    /**
     * Constructor for the default logger, whose messages have no prefix.
     */
    public CommonLogger() {
        this( "" ) ;
    }

    /**
     * Constructor that puts the prefix before every message.
     *
     * @param pPrefix the prefix of the messages
     */
    protected CommonLogger( final String pPrefix ) {
        oPrefix = pPrefix ;
    }

    public boolean debugEnabled() {
        return debug.messageEnabled() ;
    }

    public void logDebug( final String pMessage ) {
        debug.message( oPrefix + pMessage ) ;
    }

    public void logError( final String pMessage ) {
        debug.error( oPrefix + pMessage ) ;
    }

    public void logError( final Throwable pError ) {
        debug.error( oPrefix + pError.getMessage(), pError ) ;
    }
}
