/*
 * Requests the category list for a city through HomeRetrofitUtils and turns the outcome into
 * OnCallBackListener calls. A non-empty list goes to onSuccess. A null or empty list, or a failed
 * request, goes to onFailed with a message.
 */
package com.oblefen.fastbrowser.homelibrary.model.implement;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortNewBean;
import com.oblefen.fastbrowser.homelibrary.http.HomeRetrofitUtils;
import com.oblefen.fastbrowser.homelibrary.model.HomeLocalModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLocalModelImpl implements HomeLocalModel {
    @Override
    public void getComCate(String city, final OnCallBackListener listener) {//需要参数 city
        Map<String, Object> map = new HashMap<>();
        map.put("city", city);
        // The map with the single "city" entry is the whole request. Its result arrives in the
        // anonymous RequestCallBackListener below.
        HomeRetrofitUtils.requestCallBack(HomeRetrofitUtils.getRetrofit().getComCate(map), "", new RequestCallBackListener<List<CityBusinessSortNewBean>>() {

            @Override
            public void onSuccess(List<CityBusinessSortNewBean> data, String msg) {
                // An empty list counts as a failure, so onSuccess always gets at least one item.
                if ((data != null) && (data.size() > 0)) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                // When the request reports code "success" with an empty message, the caller gets
                // the fixed no-data text instead. Any other code passes its message on unchanged.
                msg = (code.equals("success") && YcStringUtils.isEmpty(msg)) ? "暂无数据" : msg;
                listener.onFailed(msg);
            }

        });
    }
}
