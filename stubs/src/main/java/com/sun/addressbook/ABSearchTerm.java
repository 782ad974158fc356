// Stand-in for the address book API's search term: a field test, or terms joined by an operator.
package com.sun.addressbook;

import java.util.Iterator;

/**
 * Either a test of one field ("any" tests every field; the value "*" matches every element),
 * exact (ignoring case) or by containment, or terms joined by NOT (0: none), AND (1) or OR (2).
 */
public class ABSearchTerm {

    private String field;
    private String value;
    private boolean exact;
    private ABSearchTerm[] terms;
    private int operator;

    ABSearchTerm(String field, String value, boolean exact) {
        this.field = field;
        this.value = value.toLowerCase();
        this.exact = exact;
    }

    ABSearchTerm(ABSearchTerm[] terms, int operator) {
        this.terms = terms;
        this.operator = operator;
    }

    boolean matches(Element e) {
        if (terms != null) {
            // NOT stops with false at a match, AND with false at a miss, OR with true at a match.
            for (int i = 0; i < terms.length; i++) {
                boolean m = terms[i].matches(e);

                if (m == (operator != 1)) {
                    return operator == 2;
                }
            }
            return operator != 2;
        }

        if (value.equals("*")) {
            return true;
        }

        if (!field.equals("any")) {
            return matches(e.getField(field));
        }

        for (Iterator i = e.fields.values().iterator(); i.hasNext(); ) {
            if (matches((String) i.next())) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(String v) {
        if (v == null) {
            return false;
        }
        v = v.toLowerCase();
        return exact ? v.equals(value) : v.indexOf(value) >= 0;
    }
}
