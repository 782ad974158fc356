// Stand-in for the address book's single sign-on adapter: connects a store to the session's user.
package com.sun.ssoadapter;

import com.sun.addressbook.ABStore;

/**
 * The adapter of the "addressbook" service: its connection is an address book store.
 */
public class AddressBookSSOAdapter extends SSOAdapter {

    public Object getConnection() throws Exception {
        ABStore store = new ABStore();
        store.init(getSSOToken());
        store.connect();
        return store;
    }
}
