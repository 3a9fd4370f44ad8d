/*
 * Result of one check-in: the experience and reward values, each zero when missing from the reply.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

public class MyCheckInBean {

    private int experience;
    private int reward;

    public int getExperience() {
        return experience;
    }

    public int getReward() {
        return reward;
    }
}
