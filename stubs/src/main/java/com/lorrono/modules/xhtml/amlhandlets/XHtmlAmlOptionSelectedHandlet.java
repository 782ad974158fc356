// Stand-in for a handler of the XHTML module: registered, does nothing.
package com.lorrono.modules.xhtml.amlhandlets;

import com.lorrono.modules.presentation.handlers.NoOpHandler;

public class XHtmlAmlOptionSelectedHandlet extends NoOpHandler {}
