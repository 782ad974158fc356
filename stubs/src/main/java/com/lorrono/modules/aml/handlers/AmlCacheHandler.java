// Stand-in for a handler of the AML module: registered, does nothing.
package com.lorrono.modules.aml.handlers;

import com.lorrono.modules.presentation.handlers.NoOpHandler;

public class AmlCacheHandler extends NoOpHandler {}
