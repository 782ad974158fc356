// Stand-in for the address book API's store exception.
package com.sun.addressbook;

public class ABStoreException extends Exception {

    public ABStoreException(String message) {
        super(message);
    }
}
