/*
 * Serializable holder for a city's name, key, first, full and code strings plus a home-choose
 * flag, all read and written through plain accessors.
 */
package com.oblefen.fastbrowser.commonlibrary.bean;

import java.io.Serializable;

public class City implements Serializable {
  private String name;
  private String key;
  private String first;
  private String full;
  private String code;
  /**
   * Defaults to the string "0", so a City that never had setHomeChooseFlag called reports "0"
   * instead of null.
   */
  private String homeChooseFlag = "0";

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public void setFirst(String first) {
    this.first = first;
  }

  public String getFirst() {
    return first;
  }

  public void setFull(String full) {
    this.full = full;
  }

  public String getFull() {
    return full;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }

  public void setHomeChooseFlag(String homeChooseFlag) {
    this.homeChooseFlag = homeChooseFlag;
  }

  public String getHomeChooseFlag() {
    return homeChooseFlag;
  }
}
