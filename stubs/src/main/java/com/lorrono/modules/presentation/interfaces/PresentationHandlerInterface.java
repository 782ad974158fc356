// Stand-in for the presentation module's handler interface: a handler takes the events posted to it.
package com.lorrono.modules.presentation.interfaces;

import java.util.EventObject;

public interface PresentationHandlerInterface {

    void handleEvent(EventObject pEvent);
}
