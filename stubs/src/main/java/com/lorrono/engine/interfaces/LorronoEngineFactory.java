// Stand-in for the rendering engine's factory: a new engine for each use, sharing one logger.
package com.lorrono.engine.interfaces;

import com.lorrono.engine.LorronoEngine;

public class LorronoEngineFactory {

    public static LorronoEngineInterface getLorronoEngine() {
        return new LorronoEngine();
    }
}
