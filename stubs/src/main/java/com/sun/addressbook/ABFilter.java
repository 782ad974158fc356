// Stand-in for the address book API's fetch filter.
package com.sun.addressbook;

/**
 * What a fetch returns: elements of a type (1 entries, 2 groups, 3 both), only the members of a
 * group when one is set, those that match the search term (all when none), sorted on a field
 * in an order (1 ascending, 2 descending); unsorted when no field is set.
 */
public class ABFilter {

    int elementType = 3;
    Group group = null;
    ABSearchTerm searchTerm = null;
    String sortBy = null;
    int sortOrder = 1;

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setSearchTerm(ABSearchTerm searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
