/*
 * Holds one shared string constant for widget code.
 */
package com.oblefen.fastbrowser.widget.base;

/**
 * @Description: 常量
 */
public class Contacts {
    /**
     * Display label meaning "more".
     */
    public static final String MORE="更多";
}
