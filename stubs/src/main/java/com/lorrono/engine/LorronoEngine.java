// Stand-in for the rendering engine: renders AML to XHTML through the XHTML module's handler loader.
package com.lorrono.engine;

import com.lorrono.aml.base.interfaces.AmlElement;
import com.lorrono.engine.interfaces.LorronoEngineInterface;
import com.lorrono.engine.logging.interfaces.LoggerInterface;
import com.lorrono.modules.xhtml.XHtmlHandlerLoader;
import com.lorrono.profile.interfaces.UAProfile;
import com.lorrono.util.Cache;

public class LorronoEngine implements LorronoEngineInterface {

    private static LoggerInterface sLogger;

    private LoggerInterface oLocalLogger;
    private Cache oCache;

    public void setLogger(final LoggerInterface pLogger) {
        sLogger = pLogger;
    }

    public void setLocalLogger(final LoggerInterface pLogger) {
        oLocalLogger = pLogger;
    }

    public void setCache(final Cache pCache) {
        oCache = pCache;
    }

    /**
     * Renders the tree; the Content-type header is the profile's content type and charset, and a
     * cache, when set, gets the same header for the pages it serves later.
     */
    public Content processContent(final AmlElement pElement, final UAProfile pProfile) {
        final LoggerInterface lLogger = (oLocalLogger != null) ? oLocalLogger : sLogger;
        if (lLogger != null && lLogger.debugEnabled())
            lLogger.logDebug("rendering " + pElement.getName() + " for " + pProfile.getContentType());
        final XHtmlHandlerLoader lLoader = new XHtmlHandlerLoader();
        final Content lContent = new Content();
        String lContentType = pProfile.getContentType();
        if (pProfile.getCharset() != null)
            lContentType += "; charset=" + pProfile.getCharset();
        lContent.setHeader("Content-type", lContentType);
        if (oCache != null) {
            lLoader.setPageCache(oCache);
            lLoader.setCacheURL(oCache.getCachePrefix());
            oCache.setHeader("Content-type", lContentType);
        }
        lContent.setContents(lLoader.getContents(pElement));
        return lContent;
    }
}
