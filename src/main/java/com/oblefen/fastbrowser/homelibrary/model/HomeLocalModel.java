/*
 * Contract for loading data for a city name, with the result or a failure message delivered to an
 * OnCallBackListener.
 */
package com.oblefen.fastbrowser.homelibrary.model;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;

public interface HomeLocalModel {
    //获取数据
    void getComCate(String city, OnCallBackListener listener);

}
