// Stand-in for the rendering engine's AML document: the root that holds the pages.
package com.lorrono.aml;

public class AmlDocument extends AmlGenericElement {

    public AmlDocument() {
        super("AmlDocument");
    }

    public void addAmlPage(final AmlPage pPage) {
        addAmlElement(pPage);
    }
}
