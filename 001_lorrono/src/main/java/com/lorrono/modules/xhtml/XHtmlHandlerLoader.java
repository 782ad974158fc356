/*
 * Assembles an XHTML rendering pipeline by creating a fixed list of handler and handlet objects
 * and passing each to the inherited loadHandler, then renders an element tree by posting a single
 * start-rendering event. getContents is the entry point: it loads the handlers, posts the event
 * built from the given AxmlElement to oHandlerManager, and reads the resulting markup from the
 * presentation container created during that load. Besides oPresentationContainer, the class draws
 * on fields it does not declare (oPageCache, oCacheURL, oMapContainer, sDynamicURL,
 * oFormRedirectionInfo, oHandlerManager), and the values they hold when getContents runs are what
 * the configured handlers receive. Loading must come before the event is posted, because the
 * container read at the end only exists once loadHandlers has run.
 */
package com.lorrono.modules.xhtml;

import com.lorrono.axml.interfaces.AxmlElement;
import com.lorrono.modules.aml.handlers.AmlCacheHandler;
import com.lorrono.modules.presentation.interfaces.PresentationHandlerInterface;
import com.lorrono.modules.presentation.loaders.HandlerLoader;
import com.lorrono.modules.xhtml.amlhandlers.XHtmlAmlEndDocumentConnectorHandler;
import com.lorrono.modules.xhtml.amlhandlers.XHtmlAmlEndDocumentHandledHandler;
import com.lorrono.modules.xhtml.amlhandlers.XHtmlAmlEndDocumentHandler;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlAddAmlInputNoneHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlAddAmlInputResetHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlAddAmlInputTypeHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlAddAmlTextAttributesHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlAddChoiceTitleHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlAmlElementHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlAmlTransformAttributeHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlCheckBoxSelectedHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlChoiceModeHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlChoiceTitleHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlControlMenuStyleHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlFormManagerHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlInputFormatHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlInputViewHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlLinkingHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlMarkupHeadersHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlOptionSelectedHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlRefreshHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlSeparatePidFromFormsUrlHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlTableRowHandlet;
import com.lorrono.modules.xhtml.amlhandlets.XHtmlAmlTextAttributeHandlet;
import com.lorrono.modules.xhtml.events.XHtmlAmlStartRenderingHandlerEvent;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddAttributeHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddElementHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddFirstAttributeHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddFirstAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddNextAttributeHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddNextAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddNextAttributeNoneHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddXHtmlAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddXHtmlElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddXmlAmlAddAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddXmlAmlAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddXmlContainerAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddXmlSimpleAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddXmlXHtmlAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlAddXmlXHtmlElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateElementHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateFirstChildHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateFirstChildHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateNextChildHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateNextChildHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateNextChildNoneHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateNextElementHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateNextElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateNextElementNoneHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateXHtmlElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlCreateXmlXHtmlElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlMapXmlXHtmlElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlRemoveXHtmlAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlRemoveXHtmlElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlRemoveXmlXHtmlAttributeHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlRemoveXmlXHtmlElementHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlResetXHtmlTextHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlResetXmlXHtmlTextHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlSetStringTextHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlSetTextHandledHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlSetTextHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlSetXHtmlTextHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlSetXmlXHtmlTextHandlet;
import com.lorrono.modules.xhtml.handlets.XHtmlAmlTransformAttributeHandlet;
import com.lorrono.xhtml.interfaces.XHtmlElement;

/**
 * <p>Used to load all of the xhtml, aml and xmlXhtml handlers.</p>
 * 
 */

public class XHtmlHandlerLoader extends HandlerLoader {
    
  /**
   * The one handler the loader keeps a reference to, because getContents reads the rendered decks
   * back from it after the event has been handled. It stays null until loadHandlers runs, so
   * reading it through getContents before any load would throw a NullPointerException. Each load
   * replaces it with a fresh instance.
   */
  private XHtmlAmlPresentationContainerHandler oPresentationContainer = null;
  
  /**
   * Registers nothing; handlers are created and registered only when getContents calls
   * loadHandlers, so the inherited configuration fields can still be set after construction.
   */
  public XHtmlHandlerLoader() {
      super();
  }


  /**
   * Creates every handler and handlet the XHTML renderer uses and registers each with loadHandler,
   * in the order written here. The single local variable is reused for each instance. Only four
   * objects get extra setup: the style component handler, the presentation container, and the
   * dynamic handler are configured from this loader's fields, and the presentation container is
   * also stored in a field. Every call builds new instances, so the configuration values are read
   * afresh each time.
   */
  private void loadHandlers() {
    PresentationHandlerInterface handler = null;
  
    // Handlers for creating first and next children and next elements, each with a plain,
    // "Handled" and, for the next-step ones, a "None" variant, all registered one after another.
    handler = new XHtmlAmlCreateFirstChildHandledHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateFirstChildHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextChildHandledHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextChildHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextChildNoneHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextElementHandledHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextElementHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextElementNoneHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateStateHandledHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlElementPathHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlElementPathHandledHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlGetStyleComponentHandledHandler();
    loadHandler(handler);
  
    handler = new XHtmlAmlGetStyleComponentHandler();
    // The cast below always succeeds because handler was just assigned an instance of this type.
    // The map container is set after loadHandler, on the same object that was registered, so the
    // registered handler is the one that receives it.
    loadHandler(handler);
      
    ((XHtmlAmlGetStyleComponentHandler) handler).setMapContainer(oMapContainer);
  
      // Unlike the style handler, this one gets its page cache and cache URL before it is
      // registered. It is held in oPresentationContainer rather than the shared local so
      // getContents can read its output later.
      oPresentationContainer = new XHtmlAmlPresentationContainerHandler();
      oPresentationContainer.setPageCache(oPageCache);
      oPresentationContainer.setCacheURL(oCacheURL);
      
      loadHandler(oPresentationContainer);
      
      // Root element, state keeper and start-rendering handlers follow.
      // XHtmlAmlStartRenderingHandlerEvent, posted in getContents, is the event that starts a
      // rendering pass.
      handler = new XHtmlAmlRootElementHandler();
      loadHandler(handler);
  
    handler = new XHtmlAmlStateKeeperHandler(); 
    loadHandler(handler);
  
    handler = new XHtmlAmlStartRenderingHandler();
    loadHandler(handler);
  
    // Handlers used for Xhtml, Aml and XmlXhtml
    handler = new XHtmlAmlAddAttributeHandledHandlet();
    // Handlets for adding elements and attributes across the XHTML, AML and XmlXHtml variants; for
    // each operation the "Handled", plain and "None" forms are registered next to each other.
    loadHandler(handler);
  
    handler = new XHtmlAmlAddAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddElementHandledHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddElementHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddFirstAttributeHandledHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddFirstAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddNextAttributeHandledHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddNextAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddNextAttributeNoneHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddXHtmlAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddXHtmlElementHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddXmlAmlAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddXmlContainerAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddXmlSimpleAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddXmlXHtmlAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlAddXmlXHtmlElementHandlet();
    loadHandler(handler);
  
    // Element and child creation handlets, mirroring the handler names registered at the top of
    // this method but taken from the handlets package.
    handler = new XHtmlAmlCreateElementHandledHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateElementHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateFirstChildHandledHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateFirstChildHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextChildHandledHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextChildHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextChildNoneHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextElementHandledHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextElementHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateNextElementNoneHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateXHtmlElementHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlCreateXmlXHtmlElementHandlet();
    loadHandler(handler);
  
    // Mapping, text setting, removal and text reset handlets, registered with separate XHTML and
    // XmlXHtml forms of each operation.
    handler = new XHtmlAmlMapXmlXHtmlElementHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlSetTextHandledHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlSetStringTextHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlSetTextHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlSetXHtmlTextHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlSetXmlXHtmlTextHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlRemoveXHtmlElementHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlRemoveXmlXHtmlElementHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlRemoveXHtmlAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlRemoveXmlXHtmlAttributeHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlResetXHtmlTextHandlet();
    loadHandler(handler);
  
    handler = new XHtmlAmlResetXmlXHtmlTextHandlet();
    loadHandler(handler);
      
      // Further handlers from this package (memory, child persistence, child index and child
      // container handlers), followed from the AML input handlet onwards by handlets from the
      // amlhandlets package.
      handler = new XHtmlAmlMemoryHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlPersistChildHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlGetNextChildIndexHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlCreateElementHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlCreateElementHandledHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlAddChildContainerHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlRemoveChildContainerHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlAddAmlInputResetHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlAddAmlInputTypeHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlAddAmlInputNoneHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlChoiceTitleHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlAddChoiceTitleHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlChoiceModeHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlCheckBoxSelectedHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlOptionSelectedHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlSeparatePidFromFormsUrlHandlet();
      loadHandler(handler);      
      
      handler = new XHtmlAmlAddAmlTextAttributesHandlet();
      loadHandler(handler);
      
      // End-of-document connector, handler and "Handled" handler are registered as a group, in
      // that order.
      handler = new XHtmlAmlEndDocumentConnectorHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlEndDocumentHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlEndDocumentHandledHandler();
      loadHandler(handler);
      
      // The only registered object taken from outside the xhtml packages; it comes from the aml
      // handlers package and is registered like the others, with no extra setup.
      handler = new AmlCacheHandler();
      loadHandler(handler);
      
      // The dynamic URL and form redirection info are copied in from this loader before
      // registration, so values changed after getContents starts are not seen by this instance.
      // The two casts work because handler was just assigned this type.
      handler = new XHtmlAmlDynamicHandler();
      ((XHtmlAmlDynamicHandler) handler).setDynamicURL(sDynamicURL);
      ((XHtmlAmlDynamicHandler) handler).setFormRedirectionInfo(oFormRedirectionInfo);
      loadHandler(handler);
      
      handler = new XHtmlAmlGetPreviousChildIndexHandler();
      loadHandler(handler);
      
      // The remaining registrations cover control menu, transform, form, table row, linking, text
      // attribute, input format, refresh, markup header and input view handling; none of them
      // needs extra configuration.
      handler = new XHtmlAmlControlMenuHandler();
      loadHandler(handler);
      
      handler = new XHtmlAmlAmlElementHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlTransformAttributeHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlAmlTransformAttributeHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlFormManagerHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlTableRowHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlControlMenuStyleHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlLinkingHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlAddXmlAmlAddAttributeHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlTextAttributeHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlInputFormatHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlRefreshHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlMarkupHeadersHandlet();
      loadHandler(handler);
      
      handler = new XHtmlAmlInputViewHandlet();
      loadHandler(handler);
      
  }
  
  /**
   * Renders the given AML element tree to an XHTML string. It runs three steps in a fixed order:
   * register the handlers, post the start-rendering event for oAml, then read the contents of the
   * decks built by the presentation container. The order matters because the container is created
   * during the load and filled while the event is handled.
   */
  public String getContents(AxmlElement oAml) {

	// Runs on every call, so each rendering gets newly built and newly configured handlers and a
	// new presentation container, and oPresentationContainer always refers to the one created for
	// this call.
	this.loadHandlers();
	  
    // The event carries the element tree to render, and oHandlerManager dispatches it to the
    // registered handlers. The result is read from the container below rather than returned by
    // postEvent.
    XHtmlAmlStartRenderingHandlerEvent oEvent = new XHtmlAmlStartRenderingHandlerEvent(oAml);
    oHandlerManager.postEvent(oEvent);
    
    // Output is gathered through the presentation container registered in loadHandlers, since it
    // is the handler the loader kept a reference to.
    XHtmlElement oXhtmlDecks = oPresentationContainer.getXHtmlDecks();
    String sContents = oXhtmlDecks.getContents();
	
    // The string returned is whatever the decks element reports as its contents once the posted
    // event has been processed.
    return sContents;
  }
  
}
