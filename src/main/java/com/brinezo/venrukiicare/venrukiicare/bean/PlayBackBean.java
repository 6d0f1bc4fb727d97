/*
 * Holds a success string and a list of points, each with coordinates, a date and an hour, all kept
 * as Serializable strings.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 回放
 */
public class PlayBackBean implements Serializable {
    public String success;
    public  List<PlayBackList> list;
    /**
     * Inner class, so serializing one point also writes its enclosing PlayBackBean.
     */
    public class PlayBackList implements Serializable{
        public String lat;
        public String date;

        public String lng;

        public String hour;
    }
}
