/*
 * Holds one set of string values (coordinates, date, time, mileage, power, brake, voltage and
 * motion state) plus a success string, and prints them through toString.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

import java.io.Serializable;

public class SingleEquipmentBean implements Serializable {
    public String createTime;
    public String lng;
    public String motion_state;
    /**
     * mileage and Voltage are text, so any numeric use must parse them and handle null.
     */
    public String mileage;
    public String Solution;
    public String date;
    public String lat;
    public String time;
    public String success;
    public String Power;
    public String address;
    public String Brake;
    public String Voltage;

    @Override
    public String toString() {
        // The fields are printed in a different order from their declarations, starting with
        // createTime then time, and a null field shows as 'null'.
        return "SingleEquipmentBean{" +
                "createTime='" + createTime + '\'' +
                ", time='" + time + '\'' +
                ", mileage='" + mileage + '\'' +
                ", address='" + address + '\'' +
                ", Power='" + Power + '\'' +
                ", Voltage='" + Voltage + '\'' +
                ", motion_state='" + motion_state + '\'' +
                ", lng='" + lng + '\'' +
                ", Brake='" + Brake + '\'' +
                ", date='" + date + '\'' +
                ", Solution='" + Solution + '\'' +
                ", success='" + success + '\'' +
                ", lat='" + lat + '\'' +
                '}';
    }
}
