package com.lorrono.portal.wireless.services.rendering;

import com.lorrono.engine.logging.interfaces.LoggerInterface;
import com.sun.portal.wireless.services.responsebuffer.ResponseBufferEntry;

/**
 * The factory that creates a <code>RenderingEngine</code> object.
 *
 */
public class RenderingEngineFactory {

    /**
     * Encapsulates the actual Factory instance.
     */
    private static RenderingEngineFactory actualFactory = null;

    /**
     * Also pushed into the factory engine, so this is the engine-wide logger. Each RenderingEngine
     * gets its own logger separately.
     */
    private LoggerInterface logger;


    /**
     * Constructor
     */
    private RenderingEngineFactory() {
	// Set the default logger to the CommonLogger..
	setLogger( new CommonLogger() );
    }


    /**
    * Gets the Instance Factory
    * @return instance of the RenderingEngineFactory
    */
    public static synchronized RenderingEngineFactory getInstance() {
        // Lazily created single instance. Building it also installs the default logger into the
        // engine.
        if (actualFactory == null) {
            actualFactory = new RenderingEngineFactory();
        }
        return actualFactory;
    }

    // Description:  Sets Logger in the LorronoEngine
    // Args       :  [IN] Instance of LoggerInterface
    public void setLogger(final LoggerInterface pLogger) {
	logger = pLogger;
	// Every later setLogger call replaces the engine-wide logger, not just the value returned by
	// getLogger.
	RenderingEngine.setLogger( pLogger );
    }


    // Description:  Returns the Logger to use
    // Return     :  Instance of the Logger
    public LoggerInterface getLogger() {
	return logger;
    }

    /**
    * Factory method that creates an instance of RenderingEngine.
    * @return instance of the RenderingEngine
    */
    public RenderingEngine getEngine( final ResponseBufferEntry pRBE,
					     final Logger pLogger ) {
        // A new RenderingEngine per call; none is cached.
        final RenderingEngine lObject
	    = new RenderingEngine( pRBE, pLogger );
        return lObject;
    }
    
    /**
     * Factory method that takes a ResponseBufferEntry  object and the logger
     * name creates and returns RenderingEngine object.
     *
     * @param pRBE the ResponseBufferEntry object.
     * @param pLogName the logname of the logger the RenderingEngine will use
     * @return the RenderingEngine object.
     */
    public RenderingEngine getEngine( final ResponseBufferEntry pRBE,
					     final String pLogName ) {
	// Creates a fresh Logger per engine from the given name.
	return getEngine( pRBE, new Logger( pLogName )) ;
    }
}
