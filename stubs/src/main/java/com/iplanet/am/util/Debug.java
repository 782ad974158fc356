// Stand-in for the sign-in host's debug log: writes through java.util.logging.
package com.iplanet.am.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Levels map to java.util.logging (message FINE, warning WARNING, error SEVERE), so its
 * configuration, not the host's debug level, filters output.
 */
public class Debug {

    private final Logger logger;

    private Debug(String name) {
        logger = Logger.getLogger(name);
    }

    public static Debug getInstance(String name) {
        return new Debug(name);
    }

    public boolean messageEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean warningEnabled() {
        return logger.isLoggable(Level.WARNING);
    }

    public void message(String msg) {
        logger.fine(msg);
    }

    public void message(String msg, Throwable t) {
        logger.log(Level.FINE, msg, t);
    }

    public void warning(String msg) {
        logger.warning(msg);
    }

    public void warning(String msg, Throwable t) {
        logger.log(Level.WARNING, msg, t);
    }

    public void error(String msg) {
        logger.severe(msg);
    }

    public void error(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }
}
