package com.sun.portal.wireless.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The wireless settings, read once from <code>MAPConfig.properties</code>
 * on the class path.
 */
public class MAPConfigProperties {

    private static final String CONFIG_FILE = "/MAPConfig.properties";

    private static final Properties properties = new Properties();

    static {
        InputStream in = MAPConfigProperties.class.getResourceAsStream(CONFIG_FILE);
        if (in != null) {
            try {
                properties.load(in);
                in.close();
            } catch (IOException ioe) {
                throw new ExceptionInInitializerError(ioe);
            }
        }
    }

    /**
     * Returns the setting named by key, or defaultValue when there is none.
     */
    public static String get(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
