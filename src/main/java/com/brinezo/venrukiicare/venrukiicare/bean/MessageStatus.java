/*
 * Wraps a list of message records and a success string, where each MessageStatusList is a plain
 * set of string fields with no behavior.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

import java.util.List;

public class MessageStatus {
    public List<MessageStatusList> list;
    public String success;
    /**
     * MessageStatusList is a non-static inner class, so each instance holds a reference to an
     * enclosing MessageStatus and cannot be built without one.
     */
    public class  MessageStatusList{
        public String area;
        public String city;
        public String createTime;
        public String msg_date;
        public String province;
        public String equId;
        public String EW;
        public String lng;
        public String lat;
        public String Alarm_type;
        public String msg_time;
        public String type;
        public String NS;
        public String id;
        public String userId;
        public String address;
    }
}
