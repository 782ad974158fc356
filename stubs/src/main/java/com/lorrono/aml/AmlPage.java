// Stand-in for the rendering engine's AML page: one deck of a document.
package com.lorrono.aml;

public class AmlPage extends AmlGenericElement {

    public AmlPage() {
        super("AmlPage");
    }
}
