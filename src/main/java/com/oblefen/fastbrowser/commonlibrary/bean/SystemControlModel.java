/*
 * Server reply with a state and a data block of two int switches and an address, read through
 * getters only.
 */
package com.oblefen.fastbrowser.commonlibrary.bean;

/**
 * Server feature switches for the current city.
 */
public class SystemControlModel {
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * comOpen and specOpen arrive as ints, not booleans.
     */
    public static class DataBean {
        private int comOpen;
        private int specOpen;
        private String attractUrl;

        public int getComOpen() {
            return comOpen;
        }

        public int getSpecOpen() {
            return specOpen;
        }

        public String getAttractUrl() {
            return attractUrl;
        }
    }
}
