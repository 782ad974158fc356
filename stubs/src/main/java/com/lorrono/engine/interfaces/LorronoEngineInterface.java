// Stand-in for the rendering engine's interface: renders an AML tree for a device profile.
package com.lorrono.engine.interfaces;

import com.lorrono.aml.base.interfaces.AmlElement;
import com.lorrono.engine.Content;
import com.lorrono.engine.logging.interfaces.LoggerInterface;
import com.lorrono.profile.interfaces.UAProfile;
import com.lorrono.util.Cache;

public interface LorronoEngineInterface {

    /** Sets the logger of every engine. */
    void setLogger(LoggerInterface pLogger);

    /** Sets the logger of this engine, used instead of the engine-wide one. */
    void setLocalLogger(LoggerInterface pLogger);

    /** Sets the page cache that decks after the first and link URLs are kept in. */
    void setCache(Cache pCache);

    Content processContent(AmlElement pElement, UAProfile pProfile);
}
