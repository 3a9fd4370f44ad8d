/*
 * Base for account requests. execute() posts to the subclass's getUrl() through the shared Volley
 * queue, passes the response body to onParseSuccessResult or the error to onParseFailResult, and
 * hands the parsed T to the listener. Both paths end in finish, so each completed request gives
 * the listener one result; without a listener the result is dropped.
 */
package org.chromium.chrome.browser.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.chromium.chrome.browser.yyw.volley.VolleyController;

/**
 * 账号网络请求的基类: 请求 getUrl(), 把应答解析成 T 后交给 OnFinishListener
 */
public abstract class ObserverBaseBusiness<T> {
    public Context mContext;
    public String mRequestParams;
    private OnFinishListener<T> mOnFinishListener;

    public ObserverBaseBusiness(Context context) {
        this.mContext = context;
    }

    public void setOnFinishListener(OnFinishListener<T> listener) {
        this.mOnFinishListener = listener;
    }

    public void execute() {
        StringRequest request = new StringRequest(Request.Method.POST, getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                finish(onParseSuccessResult(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String message = volleyError.getMessage();
                // Every Volley failure gets the same code 114. A null or empty error message is
                // replaced by a fixed default text.
                finish(onParseFailResult(114, TextUtils.isEmpty(message) ? "未知错误，请求失败！" : message));
            }
        });
        VolleyController.getInstance(mContext).getRequestQueue().add(request);
    }

    private void finish(T result) {
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish(result);
        }
    }

    public abstract String getUrl();

    protected abstract T onParseSuccessResult(String responseStr);

    protected abstract T onParseFailResult(int errorCode, String errorMessage);

    public interface OnFinishListener<T> {
        void onFinish(T result);
    }
}
