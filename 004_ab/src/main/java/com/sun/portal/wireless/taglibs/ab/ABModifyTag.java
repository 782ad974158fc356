package com.sun.portal.wireless.taglibs.ab;

import com.sun.addressbook.Element;
import com.sun.addressbook.Entry;
import com.sun.addressbook.Group;
import com.sun.portal.wireless.taglibs.base.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;

public class ABModifyTag extends ABBaseCommandTag {

    /**
     * Modifies an Element using values from the context.
     */
    public boolean execute() throws JspException {

	// Must run before entryid is parsed as an integer.
	verifyEntryid();

	// Get new element from context.
	Element elementNew = getElement();

	// Make sure it has required properties and types.
	if (!requiredPropertiesExist(elementNew)) {
	    return false;
	}

	// Get the element from addressbook.
	Element elementOld = getEntry(Integer.parseInt(entryid));

	ContactDB contactDB = getContactDB();

	// If group, check name is unique.
	if (elementNew.getElementType() == 2) {
	    String newCn = elementNew.getCn();
	    String oldCn = elementOld.getCn();

	    if (newCn != null && oldCn != null && !newCn.equals(oldCn)) {
		Entry searchEntry = new Entry();
		searchEntry.setCn(newCn);
		searchEntry.setElementType(2);

		// Reopen the book so the name check searches the current store contents.
		contactDB.refreshAB();
		List elements = contactDB.searchABook(searchEntry , null, null, null, null, true);

		// A null result counts as a name clash, so the modify is refused.
		if (elements == null || elements.size() > 0) {
		    ABContext.warningLog("ABModifyTag: Group name not unique");	
		    getABContext().setErrorCode("AB_003");
		    return false;
		}
	    }
	}

	// Modify address book.
	if (!contactDB.modifyElementFromABook(elementOld, elementNew)) {
	    ABContext.warningLog("ABModifyTag: Modify address book failed");
	    getABContext().setErrorCode("");
	    return false;
	}

	// If this was a group then also need the member changes.
	String addmembers = null;
	String members = null;

	if (elementNew.getElementType() == 2) {

	    members = (String) elementNew.getProperty("members");
	    addmembers = (String) elementNew.getProperty("addmembers");
	}

	// Applies only to groups. A non-empty addmembers wins, and members is then ignored. Tokens are
	// comma-separated integer indexes into the member choices.
	if ((addmembers != null) && !addmembers.equals("")) { // If add members from group view, use these
	    StringTokenizer tok = new StringTokenizer(addmembers, ",");
	    
	    while (tok.hasMoreTokens()) {
		Element elemToAdd = getABContext().getMemberchoice(Integer.parseInt(tok.nextToken()));
		contactDB.addElementToGroup(elemToAdd, (Group)elementOld);
	    }

	} else if ((members != null) && !members.equals("")) { // member changes from modify group
	    // These are the members already in the group.
	    ArrayList tmp = (ArrayList) getABContext().getGroupmembers();
	    // Work on a copy so the context's member list stays unchanged. Whatever remains after
	    // matching the selected tokens gets deleted.
	    List delList = (ArrayList) tmp.clone();
	    List addList = new ArrayList();

	    // Tokenize the selection choices
	    StringTokenizer tok = new StringTokenizer(members, ",");
    
	    // Reconcile the selected set versus the delete list
	    while (tok.hasMoreTokens()) {
		boolean found = false;
	    
		// Get the element for the next token
		Element elemToChange = getABContext().getMemberchoice(Integer.parseInt(tok.nextToken()));
		
		// Remove this from the list of items to delete.
		// If it's the group itself then clear out entire delList
		if (elemToChange.getUn().equals(elementOld.getUn())) {
		    // Selecting the group itself clears every pending delete, so no current member is
		    // removed; the group is still not added to itself.
		    found = true;
		    delList.removeAll(delList);
		}

		for (int i = 0; i < delList.size(); i++) {
		    Element e = (Element)delList.get(i);

		    if (elemToChange.getUn().equals(e.getUn())) {
			delList.remove(i); // it's still in the group
			found = true;
			break;
		    }
		}

		// Didn't find it, so add to list
		if (!found) {
		    addList.add(elemToChange);
		}
	    }

	    // Perform adds
	    for (int i = 0; i < addList.size(); i++) {
		contactDB.addElementToGroup((Element)addList.get(i), (Group)elementOld);
	    }

	    // Perform deletes
	    for (int i = 0; i < delList.size(); i++) {
		contactDB.deleteElementFromGroup((Element)delList.get(i), (Group)elementOld);
	    }
	}

	return true;
    }
}
