/*
 * Carries a single string, set once in the constructor and exposed only through getMessage, so
 * receivers of a posted event cannot alter it.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

/**
 * EventBus event telling the settings page the bound device list changed ("ssss" reloads it).
 */
public class DeviceListChangedEvent {
    private String message;

    public DeviceListChangedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
