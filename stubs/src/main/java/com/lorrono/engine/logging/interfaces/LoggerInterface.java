// Stand-in for the rendering engine's logger interface: what the engine and its callers log through.
package com.lorrono.engine.logging.interfaces;

public interface LoggerInterface {

    boolean debugEnabled();

    void logDebug(String pMessage);

    void logError(String pMessage);

    void logError(Throwable pError);
}
