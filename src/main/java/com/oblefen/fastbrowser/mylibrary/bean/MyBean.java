/*
 * An empty class with no fields or methods.
 */
package com.oblefen.fastbrowser.mylibrary.bean;

public class MyBean {
}
