/*
 * Wraps one address book opened from the store that the SSO adapter connects to. The constructor
 * connects and opens the book, and every operation reaches it through getAddressBook. refreshAB
 * swaps in a freshly opened book after reconnecting, and release disconnects the store. The add,
 * delete, modify and group-membership calls turn store exceptions into a false return, while the
 * two fetching methods wrap failures in JspException. searchABook builds one search term plus a
 * filter, and getContacts recurses through nested groups to collect entries.
 */
package com.sun.portal.wireless.taglibs.ab;

import com.sun.addressbook.ABFilter;
import com.sun.addressbook.ABSearchTerm;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.ABStoreException;
import com.sun.addressbook.AddressBook;
import com.sun.addressbook.Element;
import com.sun.addressbook.Entry;
import com.sun.addressbook.Group;
import com.sun.portal.wireless.taglibs.base.Util;
import com.sun.ssoadapter.SSOAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * ContactDB is a model class for the address book
 * It has methods to connect to the address book store 
 * and to add, list, delete, modify and search elements 
 * and change group membership.
 *
 */
public class ContactDB {

    private static final String instanceName="ab-taglib";
    /**
     * Prefix used in the text of the exceptions and warnings this class raises.
     */
    private static final String thisClass = "com.sun.portal.wireless.taglibs.ab.ContactDB";
    private SSOAdapter ssoAdapter = null;
    private ABStore abStore = null;
    private AddressBook ab = null;
    /**
     * Operator codes for combining search terms, whose values match their positions in the
     * operators array. searchABook passes OR (2) when it joins several per-field terms.
     */
    private static int NOT = 0;
    private static int AND = 1;
    private static int OR = 2;
    private static final String[] operators = {"NOT", "AND", "OR"};
    
    /**
     * Constructs a ContactDB and opens the address book.
     * @param ssoAdapter the adapter supplying the address book store.
     * @param req the request object.
     * @param ctx the application context.
     */
   
    public ContactDB(SSOAdapter ssoAdapter,
		     HttpServletRequest req,
		     ABContext ctx) throws JspException{

        this.ssoAdapter = ssoAdapter;
        try {
            // A connection that is not an ABStore fails the cast and is caught along with open
            // failures, so construction either leaves both abStore and ab set or throws.
            abStore = (ABStore)ssoAdapter.getConnection();
            ab = abStore.openAddressBook();
        } catch (Exception e) {
            throw new JspException( thisClass + "::" +
                                    "getSSOAdapter() failed. " + e);
        }
    }
    
   
    public SSOAdapter getSSOAdapter() {
        return (this.ssoAdapter);
    }
    
    public ABStore getABStore() {
        return this.abStore;
    }
   
    public AddressBook getAddressBook() {
	return this.ab;
    }
    
    /**
     * Reconnects the store and reopens the address book.
     */ 
    public void refreshAB() {

        // The steps run in order: disconnect, re-init with the store's own session, connect, then
        // reopen. ab is reassigned only when all of them succeed. Errors are only logged, so on
        // failure callers keep working with the previously opened book.
        try {
	    // Free any previous resources.
	    abStore.disconnect();
	    abStore.init(abStore.getSession());

	    // Reconnect and reopen
            abStore.connect();
	    ab = abStore.openAddressBook();
        } catch (Exception e) {
	    Util.logWarning(thisClass + "::" +
			    "refreshAB() failed." + e);
        }
    }



    /**
     * Get the initial ABFilter
     */
    public ABFilter getABFilter() {
        // Returns an unconfigured filter, and each call builds a new one.
        ABFilter f = new ABFilter();
        return f;
    }
    
    /**
     * Adds the specified element to current addressbook.
     * @param element Element to add
     */
    public boolean addElementToABook(Element element) {
        boolean success = true;

	try {
	    getAddressBook().add(element);
	} catch (Exception abe) {
	    // The exception is dropped without logging, so the false return is the only sign of
	    // failure; modifyElementFromABook does log.
	    success = false;
	}
	    
        return success;
    }
    
    /**
     * Deletes a specified element from current addressbook
     * @param element Element to delete
     */
     public boolean deleteElementFromABook(Element element) {
        boolean success = true;

        try {
            getAddressBook().delete(element);
        } catch (Exception abe) {
            success = false;
        }

        return success;
   }
    
    /**
     * Modifies an element in the current addresbook
     * @param elementOld Old element
     * @param elementNew New Element
     */
    public  boolean modifyElementFromABook(Element elementOld,
    					   Element elementNew) {
	boolean success = true;

	try {
    	    getAddressBook().modify(elementOld, elementNew);
        } catch (Exception abe) {
            Util.logError("ContactDB: Modify Failed: ", abe);
            success = false;
        }

        return success; 
    }
   
    public List listABook(String sortBy, String sortDir) throws JspException {
	// List everything in the addressbook.
        String anyStr = "*";
        boolean exact = true;

        // Passing a non-null anyStr with a null entry selects the wildcard "any" term, and the
        // null entry makes the filter fetch element type 1.
        return searchABook(null, null, anyStr, sortBy, sortDir, exact);
    }

    /**
     * Searches elements from current addressbook
     */
    public List searchABook(Entry searchEntry,
			    Group group,
			    String anyStr,
			    String sortBy,
			    String sortDir,
                            boolean exact) throws JspException {

	ABSearchTerm term = null;
	AddressBook ab = getAddressBook();

	// When anyStr is set, it alone forms the term and the entry's fields are ignored; the entry
	// still decides the element type further down.
	if (anyStr != null) { // Search on any attribute
            term = ab.newABSearchTerm("any", anyStr, exact);
        } else { // Search on the attributes of the given entry

            // Each field that is not null adds one term keyed by its attribute name; an empty
            // string still counts, since only null is skipped. Example: fn "Ann" and ln "Lee" give
            // two terms.
            List terms = new ArrayList();
	    String searchFn = searchEntry.getFn();
	    String searchLn = searchEntry.getLn();
	    String searchEm = searchEntry.getEm();
	    String searchBp = searchEntry.getBp();
	    String searchHp = searchEntry.getHp();
	    String searchMp = searchEntry.getMp();
	    String searchFp = searchEntry.getFp();
	    String searchPp = searchEntry.getPp();
	    String searchCn = searchEntry.getCn();

	    if (searchFn != null) {
		terms.add(ab.newABSearchTerm("fn", searchFn, exact));
	    }

	    if (searchLn != null) {
		terms.add(ab.newABSearchTerm("ln", searchLn, exact));
	    }

	    if (searchCn != null) {
		terms.add(ab.newABSearchTerm("cn", searchCn, exact));
	    }

	    if (searchEm != null) {
		terms.add(ab.newABSearchTerm("em", searchEm, exact));
	    }

	    if (searchBp != null) {
		terms.add(ab.newABSearchTerm("bp", searchBp, exact));
	    }

	    if (searchHp != null) {
		terms.add(ab.newABSearchTerm("hp", searchHp, exact));
	    }

	    if (searchMp != null) {
		terms.add(ab.newABSearchTerm("mp", searchMp, exact));
	    }

	    if (searchFp != null) {
		terms.add(ab.newABSearchTerm("fp", searchFp, exact));
	    }

	    if (searchPp != null) {
		terms.add(ab.newABSearchTerm("pp", searchPp, exact));
	    }

	    try {
		// A single term is used directly. Otherwise all terms are joined with OR, so the two-term
		// example matches elements with either fn "Ann" or ln "Lee".
		if (terms.size() == 1) {
		    term = (ABSearchTerm)terms.get(0);
		} else {
		    ABSearchTerm [] arrayTerms = (ABSearchTerm[])terms.toArray(new ABSearchTerm[terms.size()]);
		    term = ab.newABSearchTerm(arrayTerms, OR);
		}
	    } catch (Exception abse) {
                throw new JspException(thisClass + "::" +
                                    " appendSearchTerm Failed. " + abse);
	    }
	}

	// Get list of matches.
	Element [] elements = null;
	ABFilter filter = new ABFilter();

	if (group != null) {
	    filter.setGroup(group);
	}

	if (sortBy != null) {
	    filter.setSortBy(sortBy);
	}

	if (sortDir != null) {
	    // Sort direction "dsc" in any letter case gives order 2, and any other non-null value
	    // gives 1. Null leaves the filter's own default.
	    if (sortDir.equalsIgnoreCase("dsc")) {
		filter.setSortOrder(2);
	    } else {
		filter.setSortOrder(1);
	    }
	}

	// A null entry, or an entry of type 1 or -1, fetches type 1. Any other type is passed through,
	// so a type 2 search entry limits the fetch to type 2 elements.
	if ((searchEntry == null) ||
	    (searchEntry.getElementType() == 1) ||
	    (searchEntry.getElementType() == -1)) {
	    filter.setElementType(1);
	} else {
	    filter.setElementType(searchEntry.getElementType());
	}

	try {
	    filter.setSearchTerm(term);
            elements = ab.fetch(filter);
        } catch (Exception e) {
            throw new JspException(thisClass + "::" +
                                    " Search Failed. " + e);
        }

	// Build the result list.
	List list = new ArrayList();

	// Copies the fetched array into a new list, so a null or empty fetch yields an empty list
	// rather than null.
	if ( (elements != null) && (elements.length > 0) ) {
	    for (int i = 0; i < elements.length; i++) {
		list.add(elements[i]);
	    }
	    return list;
	}

	return list;
    }    

    /**
     * Adds to and returns the caller's own list. Elements of type 2 are descended into
     * recursively, and every other element is added once, keyed by un. Example: group G holding
     * entry A and subgroup H, where H holds A and B, yields [A, B]: A is added under G, then only
     * B is added while scanning H.
     */
    public List getContacts(Group group, List list) throws JspException {
	ABFilter filter = new ABFilter();
	ABSearchTerm term = null;
	AddressBook ab = getAddressBook();
	term = ab.newABSearchTerm("any", "*", true);
	Element [] elements = null;

	if (group != null) {
	    filter.setGroup(group);
	}

	// Fetches type 3, and the loop below then splits the results by each element's own type.
	filter.setElementType(3);

	try {
	    filter.setSearchTerm(term);
            elements = ab.fetch(filter);
        } catch (Exception e) {
	    e.printStackTrace();
            throw new JspException(thisClass + "::" +
                                    " Search Failed. " + e);
        }

	// With nothing fetched, the caller's list comes back unchanged.
	if ( (elements == null) || (elements.length <= 0) ) {
	    return list;
	}

	for (int i = 0; i < elements.length; i++) {
	    if (elements[i].getElementType() != 2) {
		// Add it if not there yet.
		boolean found = false;

		for (int j = 0; j < list.size(); j++) {
		    Element e = (Element)list.get(j);

		    // Duplicates are detected by a linear scan comparing un values, so cost grows with the
		    // list size for each element.
		    if (e.getUn().equals(elements[i].getUn())) {
			found = true;
			break;
		    }
		}

		if (!found) {
		    Entry e = (Entry)elements[i];
		    list.add(e);
		}
	    } else {
		// Collect the contacts of nested groups
		getContacts((Group)elements[i], list);
	    }
	}

	return list;
    }

    public boolean addElementToGroup(Element element, Group group) {
	boolean success = true;

	try {
	    getAddressBook().addGroupMember(element, group);
        } catch (Exception abe) {
            // As with the other store updates, the exception is swallowed and only the boolean
            // reports failure.
            success = false;
        }

        return success;
    }

    public boolean deleteElementFromGroup(Element element, Group group) {
	boolean success = true;

	try {
	    getAddressBook().deleteGroupMember(element, group);
        } catch (Exception abe) {
            success = false;
        }

	return success;
    }

    public void release() {

        try {
            // Disconnect errors are logged and not rethrown.
            abStore.disconnect();
        } catch (ABStoreException e) {
            Util.logError("Disconnect Failed: ", e);
        }
    }

}
