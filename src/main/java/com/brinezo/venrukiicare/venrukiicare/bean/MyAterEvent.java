/*
 * The message string is set once in the constructor and kept in a private field.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

/**
 * EventBus event posted after a device is renamed; the message is the new name.
 */
public class MyAterEvent {
    private String message;

    public MyAterEvent(String message) {
        this.message = message;
    }
}
