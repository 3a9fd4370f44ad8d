/*
 * Requests the unread notification count through HomeRetrofitUtils, using the account request
 * parameters, and reports it to an OnCallBackListener. Any non-null bean goes to onSuccess.
 * Failures go to onFailed, with a "success" code and empty message turned into the no-data text.
 */
package com.oblefen.fastbrowser.homelibrary.model.implement;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.homelibrary.bean.MyMessageNotifyUnreadCountBean;
import com.oblefen.fastbrowser.homelibrary.http.HomeRetrofitUtils;
import com.oblefen.fastbrowser.homelibrary.model.HomeModel;

import java.util.Map;

public class HomeModelImpl implements HomeModel {
    @Override
    public void getNoticeNuNum(final OnCallBackListener listener) {
        // The parameters come entirely from AccountHelper's request map; nothing is added here.
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        HomeRetrofitUtils.requestCallBack(HomeRetrofitUtils.getRetrofit().getNewNotifyUnreadCount(map), "", new RequestCallBackListener<MyMessageNotifyUnreadCountBean>() {

            @Override
            public void onSuccess(MyMessageNotifyUnreadCountBean data, String msg) {
                // instanceof only rules out null, so any returned count bean is forwarded.
                if (data instanceof MyMessageNotifyUnreadCountBean) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                // This replaces an empty message only when the code is "success"; otherwise msg
                // passes through.
                msg = (code.equals("success") && YcStringUtils.isEmpty(msg)) ? "暂无数据" : msg;
                listener.onFailed(msg);
            }

        });
    }

    /**
     * Required by BaseModel. The body is empty, so the listener is never called.
     */
    @Override
    public void loadDate(OnCallBackListener listener) {

    }
}
