// Stand-in for the presentation module's handler manager: posts an event to the registered handlers.
package com.lorrono.modules.presentation.loaders;

import com.lorrono.modules.presentation.interfaces.PresentationHandlerInterface;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HandlerManager {

    /** One handler a class, in the order of first registration. */
    private final Map oHandlers = new LinkedHashMap();

    /** Registers the handler, in place of one of the same class registered before. */
    public synchronized void registerHandler(final PresentationHandlerInterface pHandler) {
        oHandlers.put(pHandler.getClass().getName(), pHandler);
    }

    /** Hands the event to every handler in the order they were registered. */
    public void postEvent(final EventObject pEvent) {
        final ArrayList lHandlers;
        synchronized (this) {
            lHandlers = new ArrayList(oHandlers.values());
        }
        for (Iterator i = lHandlers.iterator(); i.hasNext(); )
            ((PresentationHandlerInterface) i.next()).handleEvent(pEvent);
    }
}
