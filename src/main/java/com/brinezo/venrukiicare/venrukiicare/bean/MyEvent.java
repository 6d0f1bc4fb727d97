package com.brinezo.venrukiicare.venrukiicare.bean;

/**
 * EventBus event telling the settings page the bound device list changed ("ssss" reloads it).
 */
public class MyEvent {
    private String message;

    public MyEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
