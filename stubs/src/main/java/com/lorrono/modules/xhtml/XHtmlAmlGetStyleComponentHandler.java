// Stand-in for a handler of the XHTML module: registered, does nothing.
package com.lorrono.modules.xhtml;

import com.lorrono.modules.presentation.handlers.NoOpHandler;

import java.util.Map;

public class XHtmlAmlGetStyleComponentHandler extends NoOpHandler {

    public void setMapContainer(final Map pMapContainer) {
    }
}
