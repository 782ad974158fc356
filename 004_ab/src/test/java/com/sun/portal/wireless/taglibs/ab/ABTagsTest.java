/*
 * Drives the address book page over HTTP and checks both what it renders and what it stores. post
 * sends a form as a signed-in user, and members reads a group back through a ContactDB of its own,
 * so a check does not rest on the page alone. Each test signs in as a different user, so one
 * test's changes never reach another test's seeded book.
 */
package com.sun.portal.wireless.taglibs.ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iplanet.sso.SSOTokenManager;
import com.sun.addressbook.Element;
import com.sun.addressbook.Entry;
import com.sun.addressbook.Group;
import com.sun.portal.wireless.test.TestServer;
import com.sun.ssoadapter.SSOAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The address book tags through the example page. Member choices of the seed, by index:
 * 0 Ada Lovelace, 1 Alan Turing, 2 Club, 3 Friends, 4 Grace Hopper, 5 Linus Pauling, 6 Team
 * (Ada, Alan, Friends).
 */
public class ABTagsTest {

    @ClassRule
    public static TestServer server = new TestServer();

    private static TestServer.Response post(String user, String body) throws Exception {
        return server.request("/ab/index.jsp", TestServer.login(user), body);
    }

    /** The names of the members of the group of the index, as the user's book holds them. */
    private static List members(String user, int index) throws Exception {
        // A null request and context are enough for reading. Element type 3 takes entries and
        // groups alike, and sorting by cn makes the index mean the same element it means on the
        // page.
        ContactDB db = new ContactDB(SSOAdapter.getSSOAdapter("addressbook",
                SSOTokenManager.getInstance().createSession(user)), null, null);
        Entry all = new Entry();
        all.setElementType(3);
        Group group = (Group) db.searchABook(all, null, "*", "cn", null, true).get(index);
        List names = new ArrayList();
        // Members come back sorted by cn, so their string form compares in a fixed order.
        List members = db.searchABook(all, group, "*", "cn", null, true);

        for (int i = 0; i < members.size(); i++) {
            names.add(((Element) members.get(i)).getCn());
        }
        return names;
    }

    @Test
    public void memberchoicesListsEntriesAndGroups() throws Exception {
        TestServer.Response r = server.request("/ab/index.jsp", TestServer.login("mc"), null);
        assertEquals(200, r.status);
        // The index column is the position in the cn-sorted choices: Club sorts third, at 2, and
        // Linus Pauling at 5.
        assertTrue(r.body, r.body.contains("<td>2</td><td>group</td><td>Club</td>"));
        assertTrue(r.body, r.body.contains("<td>5</td><td>entry</td><td>Linus Pauling</td>"));
    }

    @Test
    public void modifyChangesAnEntry() throws Exception {
        // After the rename, Alan M Turing still sorts between Ada Lovelace and Club, so it stays
        // at index 1.
        TestServer.Response r = post("me", "entryid=1&cn=Alan+M+Turing&fn=Alan&ln=Turing");
        assertTrue(r.body, r.body.contains("Modified."));
        assertTrue(r.body, r.body.contains("<td>1</td><td>entry</td><td>Alan M Turing</td>"));
    }

    @Test
    public void modifyRefusesAMissingRequiredProperty() throws Exception {
        // Neither fn nor ln is sent, so the entry fails the required-property check and keeps its
        // old name.
        TestServer.Response r = post("mr", "entryid=1&cn=Nobody&em=x%40example.com");
        assertTrue(r.body, r.body.contains("Refused"));
        assertTrue(r.body, r.body.contains("<td>Alan Turing</td>"));
    }

    @Test
    public void modifyRefusesABadEntryid() throws Exception {
        // Index 7 is one past the last choice, 6, and x is not a number. Both fail the entryid
        // lookup, and the page answers with status 500.
        assertEquals(500, post("mb", "entryid=7&fn=Bad").status);
        assertEquals(500, post("mb", "entryid=x&fn=Bad").status);
    }

    @Test
    public void modifyRefusesTheNameOfAnotherGroup() throws Exception {
        // Friends is already the name of group 3, so the rename is refused with AB_003. A name
        // that no other group has goes through, and the group stays at index 2.
        TestServer.Response r = post("mn", "type=group&entryid=2&cn=Friends");
        assertTrue(r.body, r.body.contains("Refused: AB_003"));
        assertTrue(r.body, r.body.contains("<td>Club</td>"));
        assertTrue(post("mn", "type=group&entryid=2&cn=Chess+club").body.contains("<td>Chess club</td>"));
    }

    @Test
    public void modifyAddsMembers() throws Exception {
        // Club starts with no members, so adding 0 and 5 leaves it with exactly Ada and Linus.
        assertTrue(post("ma", "type=group&entryid=2&cn=Club&addmembers=0,5").body.contains("Modified."));
        assertEquals("[Ada Lovelace, Linus Pauling]", members("ma", 2).toString());
    }

    @Test
    public void modifySetsMembersThroughTheEdit() throws Exception {
        // members replaces the whole list: Ada and Friends drop out and Alan (1) and Grace (4)
        // remain. Here the indexes are separated by a semicolon and a blank.
        assertTrue(post("ms", "type=group&entryid=6&cn=Team&members=1;+4").body.contains("Modified."));
        assertEquals("[Alan Turing, Grace Hopper]", members("ms", 6).toString());
    }

    @Test
    public void choosingTheGroupItselfKeepsItsMembers() throws Exception {
        // Index 6 is Team itself. With it among the choices, the old members stay and 5 adds Linus
        // Pauling.
        assertTrue(post("mk", "type=group&entryid=6&cn=Team&members=6,5").body.contains("Modified."));
        assertEquals("[Ada Lovelace, Alan Turing, Friends, Linus Pauling]", members("mk", 6).toString());
    }
}
