/*
 * Sends two requests through HomeRetrofitUtils and maps their outcomes onto OnCallBackListener.
 * getComList forwards a caller-built parameter map and succeeds with any non-null bean. getMapList
 * sends only the city and succeeds only with a non-empty banner list. Both turn a "success" code
 * with an empty message into the no-data text.
 */
package com.oblefen.fastbrowser.homelibrary.model.implement;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBannerBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBean;
import com.oblefen.fastbrowser.homelibrary.http.HomeRetrofitUtils;
import com.oblefen.fastbrowser.homelibrary.model.HomeLocalRightModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLocalRightModelImpl implements HomeLocalRightModel {
    @Override
    public void getComList(Map<String, Object> map, final OnCallBackListener listener) {
        // The caller's map is sent as-is, so it must already hold every parameter the endpoint
        // needs.
        HomeRetrofitUtils.requestCallBack(HomeRetrofitUtils.getRetrofit().getComList(map), "", new RequestCallBackListener<CityBusinessListNewBean>() {

            @Override
            public void onSuccess(CityBusinessListNewBean data, String msg) {
                // instanceof is false only for null here, so only a null result fails. A bean with
                // no entries still reaches onSuccess.
                if (data instanceof CityBusinessListNewBean) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                // A "success" code with an empty message becomes the no-data text. Other failures
                // keep their own message.
                msg = (code.equals("success") && YcStringUtils.isEmpty(msg)) ? "暂无数据" : msg;
                listener.onFailed(msg);
            }

        });
    }

    @Override
    public void getMapList(String city, final OnCallBackListener listener) {//需要参数 city
        // Only "city" is sent, in the same way as getComCate.
        Map<String, Object> map = new HashMap<>();
        map.put("city", city);
        HomeRetrofitUtils.requestCallBack(HomeRetrofitUtils.getRetrofit().getMapList(map), "", new RequestCallBackListener<List<CityBusinessListNewBannerBean>>() {

            @Override
            public void onSuccess(List<CityBusinessListNewBannerBean> data, String msg) {
                // Unlike getComList, an empty banner list is treated as a failure.
                if ((data != null) && (data.size() > 0)) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                // Same message rule as the other requests: a "success" code with an empty message
                // becomes the no-data text.
                msg = (code.equals("success") && YcStringUtils.isEmpty(msg)) ? "暂无数据" : msg;
                listener.onFailed(msg);
            }

        });
    }
}
