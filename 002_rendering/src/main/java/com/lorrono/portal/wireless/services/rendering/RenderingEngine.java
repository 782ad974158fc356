package com.lorrono.portal.wireless.services.rendering;

import com.lorrono.aml.AmlCollection;
import com.lorrono.aml.AmlDocument;
import com.lorrono.aml.AmlPage;
import com.lorrono.aml.base.interfaces.AmlElement;
import com.lorrono.engine.Content;
import com.lorrono.engine.interfaces.LorronoEngineFactory;
import com.lorrono.engine.interfaces.LorronoEngineInterface;
import com.lorrono.engine.logging.interfaces.LoggerInterface;
import com.lorrono.morpher.LorronoMorpher;
import com.lorrono.profile.UAProfileClient;
import com.lorrono.profile.interfaces.UAProfile;
import com.lorrono.util.Cache;
import com.iplanet.services.cdm.Client;
import com.sun.portal.wireless.services.responsebuffer.ResponseBufferEntry;
import com.sun.portal.wireless.services.responsebuffer.StaleResponseBufferDataException;

/**
 * Objects that performs the rendering.
 *
 */
public class RenderingEngine {

    private ResponseBufferEntry oEntry ;
    private LoggerInterface oLogger ;

    private final static String RENDERING_ENGINE = "Rendering engine ";
    private final static String NULL_CLIENT = "Null client...";
    /**
     * Stands for an unlimited PDU size. It is applied only when rendering without a cache.
     */
    private static int MAXSIZE = Integer.MAX_VALUE ;

    /**
     * Constructor that takes a ResponseBufferEntry object and a logger.
     *
     * @param pEntry the ResponseBufferEntry object
     * @param pRenderLogger the logger to log error messages.
     */
    public RenderingEngine( final ResponseBufferEntry pEntry,
			   final LoggerInterface pRenderLogger ) {

        setEntry( pEntry) ;
        setRenderLogger ( pRenderLogger ) ;
    }

    private void setEntry( final ResponseBufferEntry pEntry) {
        this.oEntry = pEntry ;
    }
    
    private static LorronoEngineInterface getNativeLorronoEngine() {

	// Every engine use, including the static logger setup, goes through the factory.
	return LorronoEngineFactory.getLorronoEngine();
    }

    /**
     * Sets the logger in the LorronoEngine object.
     *
     * @param pLogger the custom logger to log messages.
     */
    public static void setLogger( final LoggerInterface pLogger ) {

	final LorronoEngineInterface lLorronoEngine = getNativeLorronoEngine();
        // Static, so it affects the factory engine rather than one RenderingEngine instance.
        lLorronoEngine.setLogger( pLogger ) ;
    }

    private void setRenderLogger(final LoggerInterface pLogger ) {
        this.oLogger = pLogger ;
    }

    /**
     * Render the content passed based on the  Client.
     *
     * @param pAML aml content to be rendered.
     * @param pClient the client object used for rendering the content.
     * @return the rendered content
     */
    public Content renderContent( final String pAML, 
					 final Client pClient )
							throws RenderingException {
        // Defaults to cached rendering with lenient parsing of badly out-of-spec AML.
        return renderContent( pAML, pClient ,
			      true , // For prerendered content
			      true  // Allow bad errors ie way out of spec
			      );
    }



    /**
     * Render the content passed based on the  Client, Cache and 
     * forgive flag.
     *
     * @param pAML aml content to be rendered.
     * @param pClient the client object used for rendering the content.
     * @param pCache indicates if the content should be cached
     * @param pForgive flag for bad errors
     * @return the rendered content
     */
    public Content renderContent( final String pAML, 
					 final Client pClient ,
					 final boolean pCache,
					 final boolean pForgive )
							throws RenderingException {
        // Treats the AML as a full page, not a portlet fragment.
        return 
        renderContent( 
                      pAML, 
                      pClient ,
		      pCache , // For prerendered content
		      pForgive ,// Allow bad errors ie way out of spec
		      false // Aml originated from a Portlet
                      );
    }
    
    /**
     * Render the content passed based on the  Client, Cache and 
     * forgive flag.
     *
     * @param pAML aml content to be rendered.
     * @param pClient the client object used for rendering the content.
     * @param pCache indicates if the content should be cached
     * @param pForgive flag for bad errors
     * @param pOriginatedFromAPortlet - flag that indicated that the Aml has been passed from a Portlet
     * @return the rendered content
     */
    public Content renderContent( final String pAML, 
          final Client pClient ,
          final boolean pCache,
          final boolean pForgive,
          final boolean pOriginatedFromAPortlet)
                  throws RenderingException {
        Content lContent = null ;
        try {
            // The cache is resolved first because it decides both the PDU size of the profile and
            // what is attached to the engine.
            final Cache lCache = setupCache( pOriginatedFromAPortlet, pCache ) ;
            final UAProfile lUAProfile = getUAProfile( pClient, lCache );
            final AmlElement lAmlElement 
                = getAmlElement( pAML, pForgive, pOriginatedFromAPortlet ) ;
            final LorronoEngineInterface lLorronoEngine 
                = getLorronoEngine( lCache )  ;

            lContent = renderContent( lLorronoEngine, lAmlElement, lUAProfile ) ;
        } catch (Exception e) {
            oLogger.logError( e ) ;
            throw new RenderingException (e.getMessage());
        }
        return lContent ;
    }

    /**
     * Returns null, meaning render without a cache, when caching is off or the AML is a portlet
     * fragment. It also returns null when the entry is missing, invalid or stale.
     */
    private Cache setupCache( final boolean pOriginatedFromAPortlet, final boolean pCache ) {
      Cache lCache = null  ;
      // Initialise the lActualCache flag  from the incoming pCache
      boolean lActualCache = pCache  ;
      // below is just a sanity check to make sure that fragment
      // and caching are not on one page rendering
      // if fragment and cache, then force cache off
      if ( lActualCache && pOriginatedFromAPortlet )
        lActualCache = false ;
      // if the lActualCache flag is set
      if ( lActualCache ) {
        if ( oEntry != null ) { 
          if ( oEntry.isValid() )  {
            try {
              lCache = oEntry.getCache() ;
            } catch ( StaleResponseBufferDataException se ) {
              // A stale entry is treated like a missing cache rather than failing the render.
              lCache = null ;
            }
          }
        }
        // if no cache
        if ( lCache == null )
          // Set the use cache flag to be false
          lActualCache = false ;
      }
      return lCache ;
    }

    private UAProfile getUAProfile( final Client pClient, 
					   final Cache pCache ) 
							throws RenderingException {
        UAProfile lUAProf = null;
        if ( pClient != null ) {
            // Without a cache the PDU size is lifted to MAXSIZE. With a cache the profile keeps
            // its own PDU size.
            lUAProf = new UAProfileClient( pClient );
            // use an unlimited PDU size only if 
            // not using caching
            if ( pCache == null )
                ((UAProfileClient)lUAProf).setPDUSize( MAXSIZE );
        } else {
            // A null client is a hard failure; there is no default profile.
            oLogger.logError ( RENDERING_ENGINE + NULL_CLIENT ) ;
            throw new RenderingException ( NULL_CLIENT ) ;
        }
        return lUAProf ;
    }

    private AmlElement getAmlElement( 
        final String    pAML, 
        final boolean   pForgive, 
        final boolean   pOriginatedFromAPortlet) 
            throws RenderingException {

	LorronoMorpher lLorronoMorpher = 
	    new LorronoMorpher( oLogger ) ;

        try {
            boolean allowMultiple = false;
            // Portlet output may hold several top-level elements, so multiples are accepted only
            // then.
            if ( pOriginatedFromAPortlet )
                allowMultiple = true;
                Object lAmlObject = lLorronoMorpher.getAmlObject(pAML,pForgive, allowMultiple); 
            if ( pOriginatedFromAPortlet ) {
                // if it is an AmlDocument
                if ( lAmlObject instanceof AmlDocument ) {
                    final int lNumber 
                        = ((AmlElement)lAmlObject).getNumberElements() ;
                    // Zero or several elements are wrapped in a collection, so zero yields an
                    // empty collection. An element that cannot be read is logged and left out.
                    if ( lNumber != 1 ) {
                        // if more than 1 element then wrap them up in a collection
                        final AmlCollection lAmlCollection = new AmlCollection();
                        for ( int i=0; i<lNumber; i++ ) {
                            try {
                                lAmlCollection.addAmlElement
                                    (((AmlElement)lAmlObject).amlElementAt(i) ); 
                            } catch ( Exception pE ) {
                                oLogger.logError( pE ) ;
                            } 
                        }
                        return (AmlElement)lAmlCollection ;
                    }
                    try {
                        // A single element is unwrapped. If that fails, the document itself is
                        // returned.
                        lAmlObject = ((AmlElement)lAmlObject).amlElementAt( 0 ) ;
                    } catch ( Exception pE ) {
                        oLogger.logError( pE ) ;
                    }
                }
            } else {
                // Non-portlet pages are wrapped so the engine always receives a document.
                if ( lAmlObject instanceof AmlPage ) {
                    // if AmlPage, then wrap as amldocument
                    final AmlDocument lAmlDocument = new AmlDocument() ;
                    final AmlPage lAmlPage = (AmlPage)lAmlObject ;
                    lAmlDocument.addAmlPage( lAmlPage ) ;
                    lAmlObject = lAmlDocument;
                }
            }
            
            return (AmlElement)lAmlObject ;
        } catch ( Exception e ) {
            // Parse and shape failures become RenderingException with the message only.
            throw new RenderingException ( e.getMessage () ) ;
        }
    }

    private  LorronoEngineInterface getLorronoEngine( 
	final Cache pCache ) {
      // the LorronoEngineInterface is currently only obtainable through a Factory

    LorronoEngineInterface lLorronoEngine 
	= getNativeLorronoEngine() ;
	    
    // set the cache
    
    if ( pCache != null ) {
      // Without a cache, setCache is not called at all.
      lLorronoEngine.setCache( pCache );
    }
    // set the local logger
    lLorronoEngine.setLocalLogger( oLogger );
		       
    return lLorronoEngine ;
  }

  private Content renderContent( 
      final LorronoEngineInterface pLorronoEngine, 
      final AmlElement           pAmlElement, 
      final UAProfile            pUAProf )
							throws RenderingException {
          
        try {
          // Any engine failure is rethrown as RenderingException carrying only its message.
          return pLorronoEngine.processContent( pAmlElement, pUAProf ) ;
        } catch ( Exception e ) {
            throw new RenderingException ( e.getMessage () ) ;
        }
      }
}
