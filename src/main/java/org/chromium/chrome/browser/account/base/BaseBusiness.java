/*
 * Runs a Volley POST request for the URL a subclass builds from mRequestParams and hands the reply
 * text to SimpleAsyncTask. That task calls the subclass's onResponseSuccess off the main thread,
 * then passes its result to onResponsePostExcute on the UI thread. Volley errors skip parsing and
 * go to onResponseFail with a fallback message. onUrlFetchResponse feeds a reply obtained
 * elsewhere into the same parsing path.
 */
package org.chromium.chrome.browser.account.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.chromium.chrome.browser.account.model.LoginParams;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.json.JSONObject;

/**
 * 用于网络请求和UI线程交互的基类
 */
public abstract class BaseBusiness {
    public LoginParams mLoginParams;
    public Context mContext;
    public String mRequestParams;
    /**
     * Shared queue taken from CommonHelper in the constructor; each execute call adds its request
     * here.
     */
    private RequestQueue mQueue;

    public BaseBusiness(Context context) {
        this.mContext = context;
        mQueue = CommonHelper.get().getRequestQueue();
    }

    /**
     * Uses THREAD_POOL_EXECUTOR, unlike execute's listener, so several replies can parse in
     * parallel instead of waiting on AsyncTask's default serial executor.
     */
    public void onUrlFetchResponse(String response) {
        //将处理交给按照线程池的方式来处理
        new SimpleAsyncTask(200, new String(response)).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Empty hook that receives whatever onResponseSuccess returned; subclasses override it to
     * deliver results.
     */
    public void onResponsePostExcute(Object result) {
        //此处给需要UI线程处理的地方做个回调
    }

    public void execute() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("114la-- ").append("getUrl() = ").append(getUrl());
        // The JSON body is null, so every parameter travels in the URL that getUrl returns.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getUrl(), (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("114la-- ").append(response.toString());
                new SimpleAsyncTask(200, response.toString()).execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String message = volleyError.getMessage();
                // TextUtils.isEmpty covers both null and empty, so onResponseFail gets the fixed
                // login-failure text instead of a blank message.
                if (TextUtils.isEmpty(message)) {
                    message = "未知错误，登录失败！";
                }
                onResponseFail(114, message);
                Log.e("TAG", "114la-- " + volleyError.getMessage(), volleyError);
            }
        });

        mQueue.add(request);
    }

    public abstract Object onResponseSuccess(String responseStr);

    public abstract String getUrl();

    public abstract void onResponseFail(int errorCode, String errorMessage);

    /**
     * Inner, not static, so its callbacks can reach the enclosing instance's abstract hooks.
     */
    public class SimpleAsyncTask extends AsyncTask<Void, Integer, Object> {

        private int statusCode;
        private String responseString;

        public SimpleAsyncTask(int statusCode, String responseString) {
            this.statusCode = statusCode;
            this.responseString = responseString;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return onResponseSuccess(responseString);
        }

        @Override
        protected void onPostExecute(Object aVoid) {
            super.onPostExecute(aVoid);
            onResponsePostExcute(aVoid);
        }
    }
}
