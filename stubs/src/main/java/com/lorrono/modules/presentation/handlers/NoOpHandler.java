// Stand-in for the presentation module's handlers that the stand-in engine does not need: they are
// registered and ignore every event.
package com.lorrono.modules.presentation.handlers;

import com.lorrono.modules.presentation.interfaces.PresentationHandlerInterface;

import java.util.EventObject;

public class NoOpHandler implements PresentationHandlerInterface {

    public void handleEvent(final EventObject pEvent) {
    }
}
