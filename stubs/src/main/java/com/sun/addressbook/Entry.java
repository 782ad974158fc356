// Stand-in for the address book API's entry: a contact with names, e-mail and phone numbers.
package com.sun.addressbook;

/**
 * A contact. Its fields: cn (display name), fn and ln (first and last name), em (e-mail), and the
 * phone numbers bp (business), hp (home), mp (mobile), fp (fax) and pp (pager).
 */
public class Entry extends Element {

    /** The fields in the order of the seed file's entry lines. */
    static final String[] FIELDS = {"cn", "fn", "ln", "em", "bp", "hp", "mp", "fp", "pp"};

    public Entry() {
        super(1);
    }

    public String getFn() { return getField("fn"); }
    public void setFn(String fn) { setField("fn", fn); }
    public String getLn() { return getField("ln"); }
    public void setLn(String ln) { setField("ln", ln); }
    public String getEm() { return getField("em"); }
    public void setEm(String em) { setField("em", em); }
    public String getBp() { return getField("bp"); }
    public void setBp(String bp) { setField("bp", bp); }
    public String getHp() { return getField("hp"); }
    public void setHp(String hp) { setField("hp", hp); }
    public String getMp() { return getField("mp"); }
    public void setMp(String mp) { setField("mp", mp); }
    public String getFp() { return getField("fp"); }
    public void setFp(String fp) { setField("fp", fp); }
    public String getPp() { return getField("pp"); }
    public void setPp(String pp) { setField("pp", pp); }
}
