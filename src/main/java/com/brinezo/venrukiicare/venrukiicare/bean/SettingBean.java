/*
 * Holds a success string and a list of SettingBeanList entries, each exposing thirteen string
 * fields both directly and through getter and setter pairs. The accessors do plain reads and
 * writes, so a value set through a field is seen through its getter, and the reverse. The entry is
 * an inner class, so it carries a reference to its SettingBean.
 */
package com.brinezo.venrukiicare.venrukiicare.bean;

import java.io.Serializable;
import java.util.List;

//单个设备查询时返回实体类
public class SettingBean implements Serializable{
    public String success;
    public List<SettingBeanList> list;
    /**
     * Because the entry is a non-static inner class, Java serialization of one entry also writes
     * its enclosing SettingBean, which must therefore stay Serializable too.
     */
    public class SettingBeanList implements Serializable{
        public String volts;
        public String headpic;
        public String createon;
        public String equid;
        /**
         * Step counts are strings, so any arithmetic on dayStepnums or totalStepnums needs the
         * caller to parse them and cope with null or non-numeric text.
         */
        public String dayStepnums;
        public String name;
        public String totalStepnums;
        /**
         * Brake, Power and Solution start with a capital letter, unlike the fields around them,
         * and their accessors keep that spelling in the field they touch.
         */
        public String Brake;
        public String Power;
        public String Solution;
        public String online;
        public String motion_state;
        public String sensitivity;

        /**
         * Every getter returns its field as is and every setter overwrites it without checks, so
         * null and empty strings pass through unchanged.
         */
        public String getVolts() {
            return volts;
        }

        public void setVolts(String volts) {
            this.volts = volts;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getCreateon() {
            return createon;
        }

        public void setCreateon(String createon) {
            this.createon = createon;
        }

        public String getEquid() {
            return equid;
        }

        public void setEquid(String equid) {
            this.equid = equid;
        }

        public String getDayStepnums() {
            return dayStepnums;
        }

        public void setDayStepnums(String dayStepnums) {
            this.dayStepnums = dayStepnums;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTotalStepnums() {
            return totalStepnums;
        }

        public void setTotalStepnums(String totalStepnums) {
            this.totalStepnums = totalStepnums;
        }

        public String getBrake() {
            return Brake;
        }

        public void setBrake(String brake) {
            // No this prefix is needed: the parameter is brake and the field is Brake, and Java
            // names are case-sensitive, so the assignment reaches the field; the Power and
            // Solution setters rely on the same rule.
            Brake = brake;
        }

        public String getPower() {
            return Power;
        }

        public void setPower(String power) {
            Power = power;
        }

        public String getSolution() {
            return Solution;
        }

        public void setSolution(String solution) {
            Solution = solution;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        /**
         * The accessor keeps the underscore from the field name, so callers write getMotion_state
         * and setMotion_state.
         */
        public String getMotion_state() {
            return motion_state;
        }

        public void setMotion_state(String motion_state) {
            this.motion_state = motion_state;
        }

        public String getSensitivity() {
            return sensitivity;
        }

        public void setSensitivity(String sensitivity) {
            this.sensitivity = sensitivity;
        }

        @Override
        public String toString() {
            // Lists every field in declaration order, and a null field prints as the text null
            // inside quotes, for example volts='null'.
            return "SettingBeanList{" +
                    "volts='" + volts + '\'' +
                    ", headpic='" + headpic + '\'' +
                    ", createon='" + createon + '\'' +
                    ", equid='" + equid + '\'' +
                    ", dayStepnums='" + dayStepnums + '\'' +
                    ", name='" + name + '\'' +
                    ", totalStepnums='" + totalStepnums + '\'' +
                    ", Brake='" + Brake + '\'' +
                    ", Power='" + Power + '\'' +
                    ", Solution='" + Solution + '\'' +
                    ", online='" + online + '\'' +
                    ", motion_state='" + motion_state + '\'' +
                    ", sensitivity='" + sensitivity + '\'' +
                    '}';
        }
    }
}
