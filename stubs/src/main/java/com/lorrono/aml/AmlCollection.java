// Stand-in for the rendering engine's AML collection: elements rendered one after the other.
package com.lorrono.aml;

public class AmlCollection extends AmlGenericElement {

    public AmlCollection() {
        super("AmlCollection");
    }
}
