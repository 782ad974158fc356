package com.lorrono.portal.wireless.services.rendering;

import com.sun.portal.wireless.services.responsebuffer.ResponseBufferEntry;

/**
 * Factory class that creates a instance of <code>CacheManager</code>.
 *
 */
public class CacheManagerFactory {

    /**
     * Static instance of itself.
     */
    private static CacheManagerFactory actualFactory = null;

    /**
     * Default maximum length of posting URL
     */
    private final static int MAX_PARAM_LENGTH = 256;

    /**
     * Current Maximum length of posting URL
     * (by default MAX_PARAM_LENGTH)
     */
    private int maxParamLength = MAX_PARAM_LENGTH;

    /**
     * Private default constructor.
     */
    private CacheManagerFactory() {
    }

    /**
     * Access method for the factory that returns an instance
     * of CacheManagerFactory.
     *
     * @return the instance of CacheManagerFactory.
     */
    public static synchronized CacheManagerFactory getInstance() {
        // Lazily created single instance; the synchronized method keeps two callers from each
        // creating one.
        if (actualFactory == null) {
            actualFactory = new CacheManagerFactory();
        }
        return actualFactory;
    }

    /**
     * Set maximum length for posted URL parameters
     *
     * @param pMaxParamLength the maximum length of Post parameters.
     */
    public void setMaxParamLength(final int pMaxParamLength) {
        // Not validated. The value is shared by every CacheManager and read on each forward, so a
        // change applies to the next request. A negative value turns posting off.
        maxParamLength = pMaxParamLength;
    }

    /**
     * Get maximum length for posted URL parameters
     */
    public int getMaxParamLength() {
        return maxParamLength;
    }

    /**
     * Access method for CacheManager that returns an instance
     * of the CacheManager.
     *
     * @param pResponseBufferEntry the ResponseBufferEntry object.
     * @param pLogger the logger the CacheManager will use
     * @return the CacheManager object.
     */
    public CacheManager getCacheManager
	(final ResponseBufferEntry pResponseBufferEntry,
			final Logger pLogger) {
	
        // A new manager on every call; managers are not shared or reused.
        final CacheManager lObject 
	    = new CacheManager(pResponseBufferEntry,
			       pLogger);

        return lObject;
    }

    /**
     * Access method for CacheManager that takes a ResponseBufferEntry object,
     * creates a logger for the logname passed and returns the an instance
     * of the CacheManager.
     *
     * @param pResponseBufferEntry the ResponseBufferEntry
     * @param pLogName the logname to create the new logger
     * @return the CacheManager object
     */
    public CacheManager getCacheManager 
	(final ResponseBufferEntry pResponseBufferEntry, 
			final String pLogName) {

	// Creates a fresh Logger for each manager from the given name.
	return getCacheManager(pResponseBufferEntry, new Logger(pLogName));

    }
}
