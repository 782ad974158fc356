// Stand-in for the rendering engine's AML parser: reads AML text into an AML tree with JAXP.
package com.lorrono.morpher;

import com.lorrono.aml.AmlDocument;
import com.lorrono.aml.AmlGenericElement;
import com.lorrono.aml.AmlPage;
import com.lorrono.engine.logging.interfaces.LoggerInterface;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LorronoMorpher {

    private final LoggerInterface oLogger;

    public LorronoMorpher(final LoggerInterface pLogger) {
        oLogger = pLogger;
    }

    /**
     * Parses the AML text: AmlDocument and AmlPage become their classes, any other element the
     * generic one. With pAllowMultiple the top-level elements come back in an AmlDocument. A text
     * that does not parse is thrown out, or with pForgive becomes the text of one AmlPage.
     */
    public Object getAmlObject(final String pAml, final boolean pForgive,
                               final boolean pAllowMultiple) throws Exception {
        final String lAml = pAllowMultiple ? "<AmlMultiple>" + pAml + "</AmlMultiple>" : pAml;
        final Element lRoot;
        try {
            lRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(lAml))).getDocumentElement();
        } catch (SAXException e) {
            if (!pForgive)
                throw e;
            oLogger.logError(e);
            final AmlGenericElement lText = new AmlGenericElement(AmlGenericElement.TEXT);
            lText.setText(pAml);
            final AmlPage lPage = new AmlPage();
            lPage.addAmlElement(lText);
            return lPage;
        }
        if (pAllowMultiple)
            return addChildren(new AmlDocument(), lRoot);
        return morph(lRoot);
    }

    private AmlGenericElement morph(final Element pElement) {
        final String lName = pElement.getTagName();
        final AmlGenericElement lElement = "AmlDocument".equals(lName) ? new AmlDocument()
            : "AmlPage".equals(lName) ? new AmlPage() : new AmlGenericElement(lName);
        final NamedNodeMap lAttributes = pElement.getAttributes();
        for (int i = 0; i < lAttributes.getLength(); i++)
            lElement.setAttribute(lAttributes.item(i).getNodeName(), lAttributes.item(i).getNodeValue());
        return addChildren(lElement, pElement);
    }

    /** Adds the elements and texts below pElement; texts of white space alone are left out. */
    private AmlGenericElement addChildren(final AmlGenericElement pParent, final Element pElement) {
        for (Node lNode = pElement.getFirstChild(); lNode != null; lNode = lNode.getNextSibling()) {
            if (lNode.getNodeType() == Node.ELEMENT_NODE) {
                pParent.addAmlElement(morph((Element) lNode));
            } else if ((lNode.getNodeType() == Node.TEXT_NODE || lNode.getNodeType() == Node.CDATA_SECTION_NODE)
                       && lNode.getNodeValue().trim().length() > 0) {
                final AmlGenericElement lText = new AmlGenericElement(AmlGenericElement.TEXT);
                lText.setText(lNode.getNodeValue());
                pParent.addAmlElement(lText);
            }
        }
        return pParent;
    }
}
