package com.brinezo.venrukiicare.venrukiicare.event;

/**
 * EventBus event posted when a date is confirmed on the date wheels; the message is the date as text.
 */
public class DateSelectedEvent {
    private String message;

    public DateSelectedEvent(String message) {
        this.message = message;
    }
}
