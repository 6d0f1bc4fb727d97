/*
 * Holds a pet count and a list of per-pet details, and both levels implement Serializable so the
 * whole object can be written out together.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

import java.io.Serializable;
import java.util.List;

public class PetInfoPostionBean implements Serializable{
    /**
     * The count is stored apart from petInfos, so nothing keeps it equal to the list size, and it
     * reads 0 when never set.
     */
    public int petCount;
    public List<PetInfos> petInfos;

    /**
     * PetInfos is an inner class, so serializing one also serializes its enclosing
     * PetInfoPostionBean, and the outer class must stay Serializable for that to work.
     */
    public class PetInfos implements Serializable{
        public String headPic;
        public String petId;
        public String equipId;
        public String latitude;
        public String powerPercent;
        public String petName;
        public String age;
        public String weight;
        public String sex;
        public String isSafe;
        /**
         * This is the only boxed numeric field, so it can be null, and unboxing a null to long
         * throws NullPointerException.
         */
        public Long sendDate;
        public String petType;
        public String userId;
        public String longitude;
    }
}
