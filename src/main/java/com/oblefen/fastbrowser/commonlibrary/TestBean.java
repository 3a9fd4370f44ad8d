package com.oblefen.fastbrowser.commonlibrary;

/**
 * Element type of the test data list read by TestData; no field is read.
 */
public class TestBean {
}
