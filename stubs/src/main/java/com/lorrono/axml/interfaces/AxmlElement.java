// Stand-in for the rendering engine's markup element: a tag name, its attributes and its text.
package com.lorrono.axml.interfaces;

public interface AxmlElement {

    String getName();

    String getAttribute(String pName);

    String getText();
}
