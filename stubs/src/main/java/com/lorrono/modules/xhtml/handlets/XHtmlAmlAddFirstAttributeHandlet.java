// Stand-in for a handler of the XHTML module: registered, does nothing.
package com.lorrono.modules.xhtml.handlets;

import com.lorrono.modules.presentation.handlers.NoOpHandler;

public class XHtmlAmlAddFirstAttributeHandlet extends NoOpHandler {}
