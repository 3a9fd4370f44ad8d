/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

public class HomeBean {
}
