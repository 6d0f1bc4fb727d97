/*
 * Carries thirteen public string fields with no checks or conversions, and renders all of them as
 * one line of text through toString.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

public class CartListBean {
    public String volts;
    public String headpic;
    public String createon;
    public String equid;
    public String name;
    /**
     * Coordinates are kept as strings, so callers must parse lat and lng themselves and handle a
     * null or non-numeric value.
     */
    public String lat;
    public String lng;
    public String address;
    public String createTime;
    public String district;
    public String online;
    public String sensitivity;
    public String imei;

    @Override
    public String toString() {
        // A null field appears as the text null inside the quotes, such as name='null', because
        // string concatenation converts null references instead of throwing.
        return "CartListBean{" +
                "volts='" + volts + '\'' +
                ", headpic='" + headpic + '\'' +
                ", createon='" + createon + '\'' +
                ", equid='" + equid + '\'' +
                ", name='" + name + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", address='" + address + '\'' +
                ", createTime='" + createTime + '\'' +
                ", district='" + district + '\'' +
                ", online='" + online + '\'' +
                ", sensitivity='" + sensitivity + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
