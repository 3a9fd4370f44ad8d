/*
 * Server reply for the splash ad, with a state, the image address and a data block with the tap
 * target, read through getters only.
 */
package com.oblefen.fastbrowser.commonlibrary.bean;

/**
 * 启动页广告: the image (adUrl) and where a tap leads (data.src).
 */
public class SplashAdInfo {
    private int state;
    private String adUrl;
    private DataBean data;

    public int getState() {
        return state;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Tap details: src is the target, with adv_type and new_type as the server sends them.
     */
    public static class DataBean {
        private String src;
        private int adv_type;
        private String new_type;

        public String getSrc() {
            return src;
        }

        public int getAdv_type() {
            return adv_type;
        }

        public String getNew_type() {
            return new_type;
        }
    }
}
