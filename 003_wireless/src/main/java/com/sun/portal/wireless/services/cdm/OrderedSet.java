package com.sun.portal.wireless.services.cdm;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A set that keeps its values in the order they were added, used for
 * the properties whose order counts (a profile's sequences).
 */
public class OrderedSet extends LinkedHashSet {

    public OrderedSet(int capacity) {
        super(capacity);
    }

    public OrderedSet(Collection c) {
        super(c);
    }
}
