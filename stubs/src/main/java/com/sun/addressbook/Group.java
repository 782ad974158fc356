// Stand-in for the address book API's group: an element whose members are kept by its book.
package com.sun.addressbook;

public class Group extends Element {

    public Group() {
        super(2);
    }
}
