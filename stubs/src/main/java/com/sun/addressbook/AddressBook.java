// Stand-in for the address book API's book: a user's elements and group members, kept in memory.
package com.sun.addressbook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A book opened through a store. Books opened for the same user share their contents; each
 * works only while its store is connected.
 */
public class AddressBook {

    private final ABStore store;
    /** The elements by unique name, in the order they were added. */
    private final Map elements;
    /** The unique names of each group's members, by the group's unique name. */
    private final Map members;

    AddressBook(ABStore store, AddressBook contents) {
        this.store = store;
        this.elements = (contents == null) ? new LinkedHashMap() : contents.elements;
        this.members = (contents == null) ? new LinkedHashMap() : contents.members;
    }

    public ABSearchTerm newABSearchTerm(String field, String value, boolean exact) {
        return new ABSearchTerm(field, value, exact);
    }

    public ABSearchTerm newABSearchTerm(ABSearchTerm[] terms, int operator) throws ABStoreException {
        if (terms.length == 0 || operator < 0 || operator > 2) {
            throw new ABStoreException("No terms, or unknown operator " + operator);
        }
        return new ABSearchTerm(terms, operator);
    }

    /** Adds the element, giving it a unique name when it has none. */
    public void add(Element element) throws ABStoreException {
        check();
        if (element.getUn() == null) {
            int n = elements.size() + 1;

            while (elements.containsKey("un" + n)) {
                n++;
            }
            element.setUn("un" + n);
        } else if (elements.containsKey(element.getUn())) {
            throw new ABStoreException("Element " + element.getUn() + " exists");
        }
        elements.put(element.getUn(), element);
        if (element instanceof Group) {
            members.put(element.getUn(), new LinkedHashSet());
        }
    }

    /** Deletes the element, from the book and from every group. */
    public void delete(Element element) throws ABStoreException {
        Element e = find(element);
        elements.remove(e.getUn());
        members.remove(e.getUn());

        for (Iterator i = members.values().iterator(); i.hasNext(); ) {
            ((Set) i.next()).remove(e.getUn());
        }
    }

    /** Gives the stored element the fields of the new one; both must be of one type. */
    public void modify(Element elementOld, Element elementNew) throws ABStoreException {
        Element e = find(elementOld);

        if (e.getElementType() != elementNew.getElementType()) {
            throw new ABStoreException("Element " + e.getUn() + " is not of type " + elementNew.getElementType());
        }
        e.fields = new LinkedHashMap(elementNew.fields);
    }

    public void addGroupMember(Element element, Group group) throws ABStoreException {
        Element e = find(element);

        if (e.getUn().equals(find(group).getUn())) {
            throw new ABStoreException("A group can't be its own member");
        }
        ((Set) members.get(group.getUn())).add(e.getUn());
    }

    public void deleteGroupMember(Element element, Group group) throws ABStoreException {
        find(group);
        if (!((Set) members.get(group.getUn())).remove(element.getUn())) {
            throw new ABStoreException(element.getUn() + " is no member of " + group.getUn());
        }
    }

    public Element[] fetch(final ABFilter filter) throws ABStoreException {
        check();
        Iterator i = elements.values().iterator();

        if (filter.group != null) {
            find(filter.group);
            i = ((Set) members.get(filter.group.getUn())).iterator();
        }

        List found = new ArrayList();

        while (i.hasNext()) {
            Object o = i.next();
            Element e = (Element) ((o instanceof Element) ? o : elements.get(o));

            if ((filter.elementType == 3 || filter.elementType == e.getElementType())
                    && (filter.searchTerm == null || filter.searchTerm.matches(e))) {
                found.add(e);
            }
        }

        if (filter.sortBy != null) {
            Collections.sort(found, new Comparator() {
                public int compare(Object a, Object b) {
                    String x = ((Element) a).getField(filter.sortBy);
                    String y = ((Element) b).getField(filter.sortBy);
                    int c = (x == null) ? (y == null ? 0 : 1) : (y == null ? -1 : x.compareToIgnoreCase(y));
                    return (filter.sortOrder == 2) ? -c : c;
                }
            });
        }
        return (Element[]) found.toArray(new Element[found.size()]);
    }

    /** The stored element of the same unique name. */
    private Element find(Element element) throws ABStoreException {
        check();
        Element e = (Element) elements.get(element.getUn());

        if (e == null) {
            throw new ABStoreException("No element " + element.getUn());
        }
        return e;
    }

    private void check() throws ABStoreException {
        if (!store.isConnected()) {
            throw new ABStoreException("Store not connected");
        }
    }
}
