/*
 * Holds one position as strings (coordinates, date, time and address) beside a success string,
 * with no behavior.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

public class FindCarBean {
     public String success;
     public String lat;
     public String date;
     public String time;
     public String lng;
     public String address;
}
