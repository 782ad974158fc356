package com.sun.portal.wireless.taglibs.base;

import com.iplanet.am.util.Debug;

/**
 * Logging helpers shared by the tag libraries, written through the host's debug log.
 */
public class Util {

    private static final Debug debug = Debug.getInstance("wirelessTaglibs");

    public static void logError(String msg) {
        debug.error(msg);
    }

    public static void logError(String msg, Throwable t) {
        debug.error(msg, t);
    }

    public static void logWarning(String msg) {
        debug.warning(msg);
    }

    public static void logWarning(String msg, Throwable t) {
        debug.warning(msg, t);
    }
}
