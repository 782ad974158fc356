// Stand-in for the address book API's store: each user's book kept in memory, seeded from addressbook.txt.
package com.sun.addressbook;

import com.iplanet.sso.SSOToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection to the books. Each user's book is made on first open from the seed file: lines
 * <code>entry|un|cn|fn|ln|em|bp|hp|mp|fp|pp</code> and <code>group|un|cn|member un,...</code>.
 */
public class ABStore {

    private static final String SEED = "/addressbook.txt";

    /** The books by user name. */
    private static final Map books = new HashMap();

    private SSOToken session = null;
    private boolean connected = false;

    public void init(SSOToken session) throws ABStoreException {
        this.session = session;
    }

    public SSOToken getSession() {
        return session;
    }

    public void connect() throws ABStoreException {
        if (session == null) {
            throw new ABStoreException("Store not initialized");
        }
        connected = true;
    }

    public void disconnect() throws ABStoreException {
        connected = false;
    }

    boolean isConnected() {
        return connected;
    }

    /** Opens the book of the session's user. */
    public AddressBook openAddressBook() throws ABStoreException {
        if (!connected) {
            throw new ABStoreException("Store not connected");
        }

        synchronized (books) {
            String user = session.getPrincipalName();
            AddressBook book = (AddressBook) books.get(user);

            if (book == null) {
                book = seed(new AddressBook(this, null));
                books.put(user, book);
            }
            return new AddressBook(this, book);
        }
    }

    private static AddressBook seed(AddressBook book) throws ABStoreException {
        List groups = new ArrayList();

        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ABStore.class.getResourceAsStream(SEED), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|", -1);
                Element e = f[0].equals("group") ? (Element) new Group() : new Entry();
                e.setUn(f[1]);

                for (int i = 2; i < f.length; i++) {
                    if (e instanceof Entry) {
                        e.setField(Entry.FIELDS[i - 2], f[i]);
                    } else if (i == 2) {
                        e.setCn(f[i]);
                    } else if (f[i].length() > 0) {
                        groups.add(new Object[] {e, f[i]});
                    }
                }
                book.add(e);
            }
        } catch (java.io.IOException e) {
            throw new ABStoreException("Can't read " + SEED + ": " + e);
        }

        for (int i = 0; i < groups.size(); i++) {
            Object[] g = (Object[]) groups.get(i);
            String[] un = ((String) g[1]).split(",");

            for (int j = 0; j < un.length; j++) {
                Entry member = new Entry();
                member.setUn(un[j].trim());
                book.addGroupMember(member, (Group) g[0]);
            }
        }
        return book;
    }
}
