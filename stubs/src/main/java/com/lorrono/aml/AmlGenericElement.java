// Stand-in for the rendering engine's AML element classes: any element by its tag name, or a text.
package com.lorrono.aml;

import com.lorrono.aml.base.interfaces.AmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmlGenericElement implements AmlElement {

    /** The name of an element that holds only a text. */
    public static final String TEXT = "#text";

    private final String oName;
    private final Map oAttributes = new HashMap();
    private final List oElements = new ArrayList();
    private String oText;

    public AmlGenericElement(final String pName) {
        oName = pName;
    }

    public String getName() {
        return oName;
    }

    public String getAttribute(final String pName) {
        return (String) oAttributes.get(pName);
    }

    public void setAttribute(final String pName, final String pValue) {
        oAttributes.put(pName, pValue);
    }

    public String getText() {
        return oText;
    }

    public void setText(final String pText) {
        oText = pText;
    }

    public int getNumberElements() {
        return oElements.size();
    }

    public AmlElement amlElementAt(final int pIndex) {
        return (AmlElement) oElements.get(pIndex);
    }

    public void addAmlElement(final AmlElement pElement) {
        oElements.add(pElement);
    }
}
