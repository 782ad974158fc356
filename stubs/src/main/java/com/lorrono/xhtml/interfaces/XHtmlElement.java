// Stand-in for the XHTML module's element interface: an element's XHTML text.
package com.lorrono.xhtml.interfaces;

public interface XHtmlElement {

    String getContents();
}
