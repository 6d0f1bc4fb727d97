/*
 * Wraps one string set at construction, and since there is no setter the reference cannot be
 * changed through this class.
 */
package com.brinezo.venrukiicare.venrukiicare.model;

public class TextHolder {
    private String value;

    public TextHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
