/*
 * Calls ContactDB directly on each user's seeded book, which holds four entries beside its groups.
 * open builds the database without a request or context, names reduces a result to its cn values
 * in order, and group finds a group by its name. Each test opens a different user, so adding,
 * deleting and releasing in one test never change another test's book.
 */
package com.sun.portal.wireless.taglibs.ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.iplanet.sso.SSOTokenManager;
import com.sun.addressbook.Element;
import com.sun.addressbook.Entry;
import com.sun.addressbook.Group;
import com.sun.ssoadapter.SSOAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.junit.Test;

/**
 * ContactDB on the address book stand-in, each test on its own user's seeded book.
 */
public class ContactDBTest {

    private static ContactDB open(String user) throws Exception {
        return new ContactDB(SSOAdapter.getSSOAdapter("addressbook",
                SSOTokenManager.getInstance().createSession(user)), null, null);
    }

    private static String names(List elements) {
        List names = new ArrayList();

        for (int i = 0; i < elements.size(); i++) {
            names.add(((Element) elements.get(i)).getCn());
        }
        return names.toString();
    }

    private static Group group(ContactDB db, String cn) throws JspException {
        Entry search = new Entry();
        search.setCn(cn);
        // Element type 2 limits the search to groups, and the first hit is taken.
        search.setElementType(2);
        return (Group) db.searchABook(search, null, null, null, null, true).get(0);
    }

    @Test
    public void addsAndDeletesElements() throws Exception {
        ContactDB db = open("cadd");
        Entry entry = new Entry();
        entry.setCn("Emmy Noether");
        entry.setLn("Noether");

        assertTrue(db.addElementToABook(entry));
        assertTrue(db.addElementToGroup(entry, group(db, "Club")));
        assertTrue(names(db.listABook("cn", null)).contains("Emmy Noether"));

        // Deleting from the book also takes the entry out of Club, so Club counts 0 contacts
        // afterwards. A second delete finds nothing and returns false.
        assertTrue(db.deleteElementFromABook(entry));
        assertFalse(names(db.listABook("cn", null)).contains("Emmy Noether"));
        assertFalse(db.deleteElementFromABook(entry));
        assertEquals(0, db.getContacts(group(db, "Club"), new ArrayList()).size());
    }

    @Test
    public void searchesFieldsJoinedWithOr() throws Exception {
        ContactDB db = open("csearch");
        Entry search = new Entry();
        search.setFn("ada");
        search.setLn("Turing");

        // The fields are joined with or. fn ada finds Ada Lovelace even though the case differs,
        // and ln Turing finds Alan Turing.
        assertEquals("[Ada Lovelace, Alan Turing]", names(db.searchABook(search, null, null, "cn", null, true)));

        search = new Entry();
        search.setEm("example.org");
        assertEquals("[]", names(db.searchABook(search, null, null, "cn", null, true)));
        // The last argument changes how a value matches: with true, example.org finds no address,
        // and with false it finds Linus Pauling's.
        assertEquals("[Linus Pauling]", names(db.searchABook(search, null, null, "cn", null, false)));
    }

    @Test
    public void listsEntriesInTheSortDirection() throws Exception {
        ContactDB db = open("clist");

        // Only the four entries are listed, ordered by ln. DSC gives the reverse of asc.
        assertEquals("[Grace Hopper, Ada Lovelace, Linus Pauling, Alan Turing]", names(db.listABook("ln", "asc")));
        assertEquals("[Alan Turing, Linus Pauling, Ada Lovelace, Grace Hopper]", names(db.listABook("ln", "DSC")));
    }

    @Test
    public void getsContactsThroughNestedGroups() throws Exception {
        ContactDB db = open("cnested");
        // Team holds Ada, Alan and the group Friends. getContacts replaces Friends with its
        // entries, so Grace Hopper is listed through it.
        List contacts = db.getContacts(group(db, "Team"), new ArrayList());

        assertEquals("[Ada Lovelace, Alan Turing, Grace Hopper]", names(contacts));
        // Removing Ada from Team drops her from the expanded list and leaves the nested group as
        // it is.
        assertTrue(db.deleteElementFromGroup((Element) contacts.get(0), group(db, "Team")));
        assertEquals("[Alan Turing, Grace Hopper]", names(db.getContacts(group(db, "Team"), new ArrayList())));
    }

    @Test
    public void refreshReopensAReleasedBook() throws Exception {
        ContactDB db = open("crelease");
        db.release();

        try {
            // After release the book is closed, and a listing throws JspException. refreshAB opens
            // it again, and all four entries are listed.
            db.listABook(null, null);
            fail("a released book is closed");
        } catch (JspException e) {
        }
        db.refreshAB();
        assertEquals(4, db.listABook(null, null).size());
    }
}
