// Stand-in for the rendering engine's AML element: a markup element with child elements.
package com.lorrono.aml.base.interfaces;

import com.lorrono.axml.interfaces.AxmlElement;

public interface AmlElement extends AxmlElement {

    int getNumberElements();

    AmlElement amlElementAt(int pIndex);
}
