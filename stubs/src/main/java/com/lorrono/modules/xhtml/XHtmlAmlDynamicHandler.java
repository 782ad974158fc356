// Stand-in for a handler of the XHTML module: registered, does nothing.
package com.lorrono.modules.xhtml;

import com.lorrono.modules.presentation.handlers.NoOpHandler;

import java.util.Map;

public class XHtmlAmlDynamicHandler extends NoOpHandler {

    public void setDynamicURL(final String pDynamicURL) {
    }

    public void setFormRedirectionInfo(final Map pFormRedirectionInfo) {
    }
}
