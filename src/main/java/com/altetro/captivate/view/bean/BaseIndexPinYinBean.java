package com.altetro.captivate.view.bean;

/**
 * An entry of an indexed list: its text (getTarget) and the index letter it files under.
 */
public abstract class BaseIndexPinYinBean {
    public abstract String getTarget();

    /** The index letter: the first letter of the text when it is A-Z, else "#". */
    public String getIndexTag() {
        String t = getTarget();
        char c = t == null || t.isEmpty() ? '#' : Character.toUpperCase(t.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
