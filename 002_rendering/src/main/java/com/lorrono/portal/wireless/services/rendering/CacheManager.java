package com.lorrono.portal.wireless.services.rendering;

import com.lorrono.engine.Content;
import com.lorrono.engine.logging.interfaces.LoggerInterface;
import com.lorrono.util.Cache;
import com.lorrono.util.CacheReader;
import com.lorrono.util.URLGet;
import com.lorrono.util.URLMethod;
import com.lorrono.util.URLPost;
import com.sun.portal.wireless.services.responsebuffer.ResponseBufferEntry;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Object that manages the caching for content and posting.
 *
 */
public class CacheManager {
    
    private static final String CACHE_MANAGER = "CACHE MANAGER ";
    
    private  ResponseBufferEntry oEntry ;
    private Hashtable oFormParms ;
    private HttpServletRequest oRequest ;
    
    private LoggerInterface oLogger ;

    private static final String UNKNOWN_FORMNUM = "UNKNOWN" ;
    private static final String PARAM_VALUE_SEPARATOR = "=";

    private static final String GET = "get" ;
    private static final String POST = "post" ;
    

    /**
     * Constructor that sets the ResponseBufferEntry and the logger.
     *
     * @param pEntry the ResponseBufferEntry entry object.
     * @param pLogger the logger to log message
     */
    public CacheManager(final ResponseBufferEntry pEntry, 
			final LoggerInterface pLogger) {
        // The entry supplies the Cache on every call to getContent, so it must be non-null before
        // a request is handled.
        setEntry(pEntry) ;
        setLogger(pLogger) ;
    }

    private void setEntry(final ResponseBufferEntry pEntry ) {
        this.oEntry = pEntry ;
    }

    private void setLogger(final LoggerInterface pLogger) {
        this.oLogger = pLogger ;
    }
    
    
    /**
     * Accepts a HttpServletRequest object and and retrieves the content
     * that matches.
     * @param pRequest that contains an identifier  (posted method) or
     * a query (GET method)
     * @return a Content object that represents the cache contents
     */
    public Content getContent(final HttpServletRequest pRequest )
						throws CachingException {
        Content outValue = null ;
        try {
            // Kept in a field because the private overload reads oRequest even when it is called
            // with a null request. The dynamic branch does this to resolve the redirect URL and to
            // collect forwarded parameters.
            oRequest = pRequest;
            final Cache lCache = oEntry.getCache() ;
            // Store the cached parameters of the request
            CacheReader.storeCachedParameters( lCache, oRequest ) ;
            if ( oLogger.debugEnabled() )
                oLogger.logDebug( CACHE_MANAGER 
				+ "stored params = " 
				+ CacheReader.getParams( lCache, oRequest ) ) ;
            // Used for detection only when no request is given; here it gates forwarding. A
            // request with no query string, or one that names another server, that is neither a
            // cache nor a dynamic request yields null.
            String lURL = oRequest.getQueryString();
            if ( lURL != null && !isOnThisServer( lURL ) )
                lURL = null ;
            outValue = getContent( lCache, oRequest , lURL ) ;
        } catch ( Exception e ) {
            oLogger.logError( e ) ;
            // Every failure surfaces as a CachingException carrying only the original message.
            throw new CachingException (e.getMessage() ) ;
        }
        return outValue ;
    }

    /**
     * Accepts a url  
     * and in conjunction with a Cache object retrieves the content
     * that matches.
     * @param pCache Cache object to further understand the context of the url
     * @param pRequest the request, or null when only the url is to be used
     * @param pURL url that contains an identifier  (posted method) or
     * a query (GET method)
     * @return a Content object that represents the cache contents
     */
    private Content getContent(final Cache pCache,
			       final HttpServletRequest pRequest , 
			       final String pURL ) 
							throws CachingException {
        // Classifies the request as a cache hit, a dynamic redirect or a plain forward. Request
        // parameters take precedence over the URL. In both, the cache value is tested before the
        // dynamic value.
        Content outValue = null ;
        try {
            final String lCacheQuery = pCache.getCacheQuery();
            final String lDynamicQuery = pCache.getDynamicQuery();
            final String lCacheIdentifier = pCache.getCacheIdentifier();
            boolean lCacheRequest = false ;
            boolean lDynamicCacheRequest = false ;
            String lCacheIndex = null ;
            if ( pRequest != null ) {
                final String lCacheParameterValue = pRequest.getParameter( lCacheIdentifier );
                if ( lCacheParameterValue != null ) {
                    if ( lCacheParameterValue.equals ( pCache.getCacheIdentifierValue() ) )
                        lCacheRequest = true ;
                    else if ( lCacheParameterValue.equals ( pCache.getDynamicIdentifierValue() ) )
                        lDynamicCacheRequest = true;
                }
                // The index is read whichever kind of request this is, but only the cache and
                // dynamic branches use it.
                lCacheIndex = CacheReader.getIndex( pCache, pRequest ) ;
            } else if ( pURL != null ) {
                // Plain substring match: a URL containing both the cache query and the dynamic
                // query counts as a cache request.
                if ( pURL.indexOf( lCacheQuery ) != -1 )
                    lCacheRequest = true ;
                else if ( pURL.indexOf( lDynamicQuery ) != -1 )
                    lDynamicCacheRequest = true;
                lCacheIndex = CacheReader.getIndex( pCache, pURL ) ;
            }
            if ( lCacheRequest ) {
                if ( oLogger.debugEnabled() )
                    oLogger.logDebug( CACHE_MANAGER + "cache index is " + lCacheIndex ) ;
                // With no index, a cache request returns null rather than an empty Content.
                if ( lCacheIndex != null ) {
                    final String lContent = CacheReader.getCacheContent( pCache, lCacheIndex ) ;
                    outValue = createContent( pCache ) ;
                    outValue.setContents( lContent ) ;
                }
            } else if ( lDynamicCacheRequest ) {
                if ( oLogger.debugEnabled() )
                    oLogger.logDebug( CACHE_MANAGER + "dynamic index is " + lCacheIndex ) ;
                if ( lCacheIndex != null ) {
                    // Recursing with a null request makes the redirect URL itself be classified by
                    // substring match. A further dynamic match recurses again.
                    final String lURL = CacheReader.getRedirectURL( pCache, lCacheIndex , oRequest ) ;
                    outValue = getContent( pCache, null , lURL ) ;
                }
            } else if ( pURL != null ) {
                // Collect the parameters to pass on
                final Hashtable lPostVector = CacheReader.getParams( pCache, oRequest );
                // The encoded parameter string decides between POST and GET, and becomes the query
                // for GET.
                final String lVectorString = URLMethod.composeURL( lPostVector ) ;
                // Have we exceeded the parameter length maximum passed on the URL ?                
                outValue = createContent( pCache ) ;
                final int lMaxQuerySize 
                    = CacheManagerFactory.getInstance().getMaxParamLength() ;
                // A negative maximum disables posting, so parameters always go on the URL. With
                // the default 256, a 300-character string is posted and a 256-character one is
                // appended. With 0, any non-empty string is posted.
                if ( ( lMaxQuerySize >= 0 )
                     && ( lVectorString.length() > lMaxQuerySize ) ) {
                    
                    // If posting process
                    final URLPost lUrlPost = new URLPost( pURL ) ;
                    lUrlPost.setRequest( oRequest );
                    lUrlPost.setParams( lPostVector ) ;
                    // check and set/override the encoding information
                    // from Portal to outgoing content
                    final String lEncoding = outValue.getHeader( "Encoding" ) ;
                    // An Encoding header from the cache overrides the post's own encoding. Without
                    // it the post keeps its default.
                    if ( lEncoding != null )
                        lUrlPost.setEncoding( lEncoding );
                    
                    if ( oLogger.debugEnabled() )
		    {
                        oLogger.logDebug( CACHE_MANAGER + "posting url is " +
                                          pURL ) ;
		    }

                    final String lContent = lUrlPost.post() ;
                    
                    final String lRedirectURL = lUrlPost.getRedirectURL() ;
                    // A redirect from the post wins over its body, and only one of them is set on
                    // the Content.
                    if ( lRedirectURL == null ) {
                        setContents( lContent, outValue ) ;
                    } else {
                        setRedirectURL( lRedirectURL , outValue ) ;
                    }
                } else {
                    // we directly pass the pURL to Portal
                    final String lConnURL 
			= URLGet.getConnURL ( pURL, lVectorString ) ;
                    // The GET path fetches nothing: the caller receives the target URL with the
                    // parameters appended, as a redirect.
                    setRedirectURL( lConnURL, outValue ) ;
                }
                // Stored parameters are cleared only after a forward. Cache and dynamic requests
                // leave them in place.
                CacheReader.removeCachedParameters( pCache, oRequest ) ;
            }
        } catch ( Exception e ) {
            oLogger.logError( e ) ;
            throw new CachingException (e.getMessage() ) ;
        }
        return outValue;
    }
  
    /**
     * Tells whether the url, taken relative to the request's URL, stays on the request's server,
     * so that a query string is never forwarded to another host.
     *
     * @param pURL the url to forward to
     * @return true if the url has the request's protocol, host and port
     */
    private boolean isOnThisServer(final String pURL) throws MalformedURLException {
        final URL lRequestURL = new URL( oRequest.getRequestURL().toString() ) ;
        final URL lURL = new URL( lRequestURL, pURL ) ;
        return lURL.getProtocol().equals( lRequestURL.getProtocol() )
            && lURL.getAuthority().equals( lRequestURL.getAuthority() ) ;
    }

    /**
     * Creates the Content object and sets the content headers.
     *
     * @param pCache the Cache object.
     * @return the content object.
     */
    private Content createContent(final Cache pCache) {
        final Content lContent = new Content() ;
        // Every Content built here starts with the cache's headers. The POST branch reads its
        // Encoding from them.
        lContent.setHeaders( pCache.getHeaders() ) ;
        return lContent ;
    }

    /**
     * Sets the contents into Content object.
     *
     * @param pContents a String representing the contents retrieved
     * @param pContent the content object to set the contents.
     */
    private void setContents(final String pContents, final Content pContent) {
        if ( oLogger.debugEnabled() )
            oLogger.logDebug( CACHE_MANAGER + "contents are " + pContents ) ;
        pContent.setContents( pContents ) ;
    }

    /**
     * Sets the redirect url into the Content object.
     *
     * @param pRedirectURL the redirect url
     * @param pContent the content object to set the redirect url
     */
    private void setRedirectURL(final String pRedirectURL,
				final Content pContent) {
        if ( oLogger.debugEnabled() )
            oLogger.logDebug( CACHE_MANAGER 
				+ "redirect url is " 
				+ pRedirectURL ) ;
        pContent.setRedirectURL( pRedirectURL );
    }
}
