/*
 * Holds one string set in the constructor and read through getMessage. The field is never changed
 * afterwards.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

/**
 * EventBus event telling the car list to refresh itself.
 */
public class CarListUpdateEvent {
    private String message;

    public CarListUpdateEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
