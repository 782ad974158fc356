// Stand-in for the address book API's element: an entry or a group of a book.
package com.sun.addressbook;

import java.util.HashMap;
import java.util.Map;

/**
 * An element has a type (1 entry, 2 group), a unique name (un) given by the book, named string
 * fields that the book searches and sorts on, and free properties that it does not store.
 */
public abstract class Element {

    private int elementType;
    private String un;
    Map fields = new HashMap();
    private final Map properties = new HashMap();

    Element(int elementType) {
        this.elementType = elementType;
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public String getCn() {
        return getField("cn");
    }

    public void setCn(String cn) {
        setField("cn", cn);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    String getField(String name) {
        return (String) fields.get(name);
    }

    /** A null or empty value removes the field. */
    void setField(String name, String value) {
        if (value == null || value.equals("")) {
            fields.remove(name);
        } else {
            fields.put(name, value);
        }
    }
}
