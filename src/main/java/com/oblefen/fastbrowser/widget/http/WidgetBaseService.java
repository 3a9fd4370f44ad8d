package com.oblefen.fastbrowser.widget.http;

import com.oblefen.fastbrowser.commonlibrary.bean.RequestCallBackBean;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateShareBean;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateUserStatusBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * @Description: api接口请求
 */
public interface WidgetBaseService {
    /**
     * 返利:获取用户信息
     * @param params
     * @return
     */
    @GET("r/api/1.0/android/3.9.9/getUserStatus")
    Flowable<RequestCallBackBean<RebateUserStatusBean>> getRebateUserStatus(@QueryMap Map<String, Object> params);
    /**
     * 返利:分享
     * @param params
     * @return
     */
    @GET("r/api/1.0/android/3.9.9/createQr")
    Flowable<RequestCallBackBean<RebateShareBean>> getRebateShareQR(@QueryMap Map<String, Object> params);
}
