/*
 * Event payload that can carry a Bundle, an untyped Map, a string tag and an appBottomNumber int,
 * each set and read on its own; unset fields stay null or 0.
 */
package com.oblefen.fastbrowser.commonlibrary.bean;

import android.os.Bundle;

import java.util.Map;

public class MessageEvent {

  private Bundle mBundle;
  private Map mMap;
  private String tag;
  private int appBottomNumber;

  public Bundle getBundle() {
    return mBundle;
  }

  public void setBundle(Bundle bundle) {
    this.mBundle = bundle;
  }

  public Map getMap() {
    return mMap;
  }

  public void setMap(Map map) {
    this.mMap = map;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public int getAppBottomNumber() {
    return appBottomNumber;
  }

  public void setAppBottomNumber(int appBottomNumber) {
    this.appBottomNumber = appBottomNumber;
  }
}
