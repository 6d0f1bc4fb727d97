// Stand-in for the AMap map SDK's AMapException (not served): thrown when a map action cannot be done.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
