/*
 * Holds one private tag string and has no constructor or accessors.
 */
package com.oblefen.fastbrowser.homelibrary.bean.home;

public class HomeDataCollection3Bean {
    private String tag;
}
