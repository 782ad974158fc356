// Stand-in for the presentation module's handler loader: the handler manager and the settings
// that a loader hands to its handlers.
package com.lorrono.modules.presentation.loaders;

import com.lorrono.modules.presentation.interfaces.PresentationHandlerInterface;
import com.lorrono.util.Cache;

import java.util.HashMap;
import java.util.Map;

public class HandlerLoader {

    protected HandlerManager oHandlerManager = new HandlerManager();
    protected Map oMapContainer = new HashMap();
    protected Map oFormRedirectionInfo = new HashMap();
    /** The cache that decks after the first and link URLs go to; null renders all in one. */
    protected Cache oPageCache = null;
    /** The URL of a cached deck, less its index. */
    protected String oCacheURL = null;
    /** The URL of a link kept in the cache, less its index; links are rendered from the page cache. */
    protected String sDynamicURL = null;

    protected void loadHandler(final PresentationHandlerInterface pHandler) {
        oHandlerManager.registerHandler(pHandler);
    }

    public void setPageCache(final Cache pPageCache) {
        oPageCache = pPageCache;
    }

    public void setCacheURL(final String pCacheURL) {
        oCacheURL = pCacheURL;
    }
}
