// Stand-in for the XHTML module's start event: asks the handlers to render the AML tree it holds.
package com.lorrono.modules.xhtml.events;

import com.lorrono.axml.interfaces.AxmlElement;

import java.util.EventObject;

public class XHtmlAmlStartRenderingHandlerEvent extends EventObject {

    public XHtmlAmlStartRenderingHandlerEvent(final AxmlElement pAml) {
        super(pAml);
    }

    public AxmlElement getAml() {
        return (AxmlElement) getSource();
    }
}
