/*
 * Loads a page of general notices and marks a notice as read, each as an asynchronous request
 * built from the account parameter map and relayed to an OnCallBackListener. A null success body
 * becomes the "暂无数据" failure. A failure whose token is "success" but whose message is empty also
 * gets the "暂无数据" text, so the caller still has something to display.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement.user;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageNotifyListBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageSetNoticeReadBean;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.user.MyMessageNotifyModel;

import java.util.Map;

/**
 * 我的消息---M层(请求网络)
 */

public class MyMessageNotifyModelImpl implements MyMessageNotifyModel {

    @Override
    public void loadDate(OnCallBackListener listener) {

    }

    /**
     * 获取通用消息列表
     *
     * @param strat                 通知开始位置
     * @param limit                 获取多少条
     * @param onCallBackListener 回调接口
     */
    @Override
    public void getNotifyList(String strat, String limit, final OnCallBackListener onCallBackListener) {
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        // Paging values are passed through as strings without checks; for example, strat "0" and
        // limit "20" go out as start=0 and limit=20.
        map.put("start", strat);
        map.put("limit", limit);
        // A fixed version value is sent rather than one read from the app at runtime.
        map.put("version", "3.9.9");
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getNotifyList(map), "", new RequestCallBackListener<MyMessageNotifyListBean>() {

            @Override
            public void onSuccess(MyMessageNotifyListBean myMessageNotifyListBean, String token) {
                // instanceof rejects null, turning a missing list into the "暂无数据" failure.
                if (myMessageNotifyListBean instanceof MyMessageNotifyListBean) {
                    onCallBackListener.onSuccess(myMessageNotifyListBean);
                } else {
                    onCallBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String token) {
                // When the token is "success" but the message is empty, the placeholder text
                // replaces it. With any other token, or a non-empty message, the message passes on
                // as received.
                if (token.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                onCallBackListener.onFailed(message);
            }
        });
    }

    /**
     * 通用消息设为已读
     *
     * @param id 通知Id
     * @param onCallBackListener 回调接口
     */
    @Override
    public void setNoticeRead(int id, final OnCallBackListener onCallBackListener) {
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        // The notice id is sent under "id", and no local list is touched here; the caller learns
        // the outcome only through the listener.
        map.put("id", id);
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().setNoticeRead(map), "", new RequestCallBackListener<MyMessageSetNoticeReadBean>() {

            @Override
            public void onSuccess(MyMessageSetNoticeReadBean myMessageSetNoticeReadBean, String token) {
                if (myMessageSetNoticeReadBean instanceof MyMessageSetNoticeReadBean) {
                    onCallBackListener.onSuccess(myMessageSetNoticeReadBean);
                } else {
                    onCallBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String token) {
                // Same empty-message substitution as getNotifyList.
                if (token.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                onCallBackListener.onFailed(message);
            }
        });
    }
}
