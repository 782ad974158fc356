// Stand-in for the XHTML module's presentation container: renders the AML tree of the start event
// into XHTML decks, one a page, keeping the decks after the first in the page cache when given.
package com.lorrono.modules.xhtml;

import com.lorrono.aml.AmlGenericElement;
import com.lorrono.aml.base.interfaces.AmlElement;
import com.lorrono.axml.interfaces.AxmlElement;
import com.lorrono.modules.presentation.interfaces.PresentationHandlerInterface;
import com.lorrono.modules.xhtml.events.XHtmlAmlStartRenderingHandlerEvent;
import com.lorrono.util.Cache;
import com.lorrono.xhtml.interfaces.XHtmlElement;

import java.util.EventObject;

public class XHtmlAmlPresentationContainerHandler implements PresentationHandlerInterface {

    private Cache oPageCache;
    private String oCacheURL;
    private String oDecks;

    public void setPageCache(final Cache pPageCache) {
        oPageCache = pPageCache;
    }

    public void setCacheURL(final String pCacheURL) {
        oCacheURL = pCacheURL;
    }

    /** The decks rendered by the last start event; the first deck alone when there is a cache. */
    public XHtmlElement getXHtmlDecks() {
        return () -> oDecks;
    }

    public void handleEvent(final EventObject pEvent) {
        if (pEvent instanceof XHtmlAmlStartRenderingHandlerEvent)
            oDecks = render(((XHtmlAmlStartRenderingHandlerEvent) pEvent).getAml());
    }

    /**
     * A document becomes a whole XHTML page with a deck a page; with a cache, deck i is stored
     * under index i, every deck but the last links to the next through the cache URL, and the
     * first comes back. Any other element comes back as an XHTML fragment.
     */
    private String render(final AxmlElement pAml) {
        final StringBuffer lOut = new StringBuffer();
        if (!"AmlDocument".equals(pAml.getName())) {
            renderElement(pAml, lOut);
            return lOut.toString();
        }
        final AmlElement lDocument = (AmlElement) pAml;
        final int lNumber = lDocument.getNumberElements();
        String lFirst = null;
        for (int i = 0; i < lNumber; i++) {
            renderElement(lDocument.amlElementAt(i), lOut);
            if (oPageCache == null)
                continue;
            if (i + 1 < lNumber)
                lOut.append("<a href=\"").append(escape(oCacheURL + (i + 1))).append("\">Next</a>");
            final String lDeck = page(lDocument, lOut);
            if (i == 0)
                lFirst = lDeck;
            else
                oPageCache.putPage(String.valueOf(i), lDeck);
            lOut.setLength(0);
        }
        return (oPageCache == null || lNumber == 0) ? page(lDocument, lOut) : lFirst;
    }

    private String page(final AmlElement pDocument, final StringBuffer pBody) {
        final String lTitle = pDocument.getAttribute("title");
        return "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
            + escape(lTitle != null ? lTitle : "") + "</title></head><body>" + pBody + "</body></html>";
    }

    /** Pages become a div, links an anchor, texts are kept and any other element its children. */
    private void renderElement(final AxmlElement pElement, final StringBuffer pOut) {
        final String lName = pElement.getName();
        if (AmlGenericElement.TEXT.equals(lName)) {
            pOut.append(escape(pElement.getText()));
            return;
        }
        String lEnd = "";
        if ("AmlPage".equals(lName)) {
            pOut.append("<div>");
            lEnd = "</div>";
        } else if ("AmlLink".equals(lName)) {
            String lURL = pElement.getAttribute("url");
            if (oPageCache != null && lURL != null)
                lURL = oPageCache.getDynamicPrefix() + oPageCache.addURL(lURL);
            pOut.append("<a href=\"").append(escape(lURL != null ? lURL : "")).append("\">");
            if (pElement.getAttribute("text") != null)
                pOut.append(escape(pElement.getAttribute("text")));
            lEnd = "</a>";
        }
        if (pElement instanceof AmlElement)
            for (int i = 0; i < ((AmlElement) pElement).getNumberElements(); i++)
                renderElement(((AmlElement) pElement).amlElementAt(i), pOut);
        pOut.append(lEnd);
    }

    private static String escape(final String pText) {
        return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
