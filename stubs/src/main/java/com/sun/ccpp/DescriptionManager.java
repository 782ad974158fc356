// Stand-in for the CC/PP implementation's description manager: describes attributes by namespace and name.
package com.sun.ccpp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.ccpp.AttributeDescription;
import javax.ccpp.ComponentDescription;

/**
 * Hands out one description per attribute URI (namespace and name). The stand-in validates no
 * profile, so it needs neither the schema nor the vocabularies: their files may be absent.
 */
public class DescriptionManager {

    private static final DescriptionManager instance = new DescriptionManager();

    private final Map descriptions = new HashMap();

    public static void setSchema(File schema) {
    }

    public static DescriptionManager getInstance() {
        return instance;
    }

    public void addVocabulary(File vocabulary) {
    }

    /** The description of the attribute of that name in that namespace. */
    public synchronized AttributeDescription getAttributeDescription(String namespace, String name) {
        String uri = (namespace != null ? namespace : "") + name;
        AttributeDescription description = (AttributeDescription) descriptions.get(uri);
        if (description == null) {
            description = new Description(uri, name);
            descriptions.put(uri, description);
        }
        return description;
    }

    private static class Description implements AttributeDescription {

        private final String uri;
        private final String name;

        Description(String uri, String name) {
            this.uri = uri;
            this.name = name;
        }

        public ComponentDescription getComponentDescription() {
            return null;
        }

        public String getName() {
            return name;
        }

        public String getURI() {
            return uri;
        }

        public boolean isDefined() {
            return false;
        }
    }
}
