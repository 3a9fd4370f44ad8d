package com.oblefen.fastbrowser.commonlibrary.bean;

/**
 * Reply of a points request: which request (0 addGrade, 2 addGrade2, 1 integralAdd) and its body.
 */
public class CommonAppBean {
    private int type;
    private String body;

    public CommonAppBean(int type, String body) {
        this.type = type;
        this.body = body;
    }

    public int getType() {
        return type;
    }
}
