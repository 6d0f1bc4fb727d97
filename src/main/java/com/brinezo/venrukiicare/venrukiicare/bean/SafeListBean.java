/*
 * Holds a success string and a list of SafeList records whose capitalized string fields keep
 * coordinates, a radius, a zone name and an enabled value, all unparsed.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 安全区域
 */
public class SafeListBean implements Serializable {
    public List<SafeList> list;

    public String success;
    public class SafeList implements Serializable {
        public String Longitude;
        public String Latitude;
        public String PushDatetime;
        public String Describes;
        public String ID;
        public String ZoneName;
        public String CreateOn;
        /**
         * Radius and IsEnabled are strings, so numeric or boolean use needs parsing by the caller.
         */
        public String Radius;
        public String EquipId;
        public String IsEnabled;
        public String UserId;
    }
}
