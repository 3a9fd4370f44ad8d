/*
 * Contract for two requests, one built from a caller-supplied parameter map and one from a city
 * name, each answering through an OnCallBackListener.
 */
package com.oblefen.fastbrowser.homelibrary.model;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;

import java.util.Map;

public interface HomeLocalRightModel {
    //获取数据
    void getComList(Map<String, Object> map, OnCallBackListener listener);

    void getMapList(String city, OnCallBackListener listener);
}
