/*
 * Wraps one string, but the public field lets any caller replace it after construction.
 */
package com.brinezo.venrukiicare.venrukiicare.model;

public class ValueHolder {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
