// Stand-in for OkGo's com.lzy.okgo.request.base.Request (unserved): an HTTP request run with OkHttp, results on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String url;
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    protected abstract okhttp3.Request.Builder builder();

    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        // Only the URL and tag go into the OkHttp request in this stub, while OkGo's Request also
        // sends its headers, params and cache settings.
        OkGo.getInstance().getOkHttpClient().newCall(builder().url(url).tag(tag).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    post(callback, callback.convertResponse(response), null);
                } catch (Throwable e) {
                    post(callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void post(final Callback<T> callback, T body, Throwable error) {
        final Response<T> r = new Response<>(body, error);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // OkGo then calls the callback's onFinish, but this stub calls nothing more.
                if (r.getException() == null) callback.onSuccess(r);
                else callback.onError(r);
            }
        });
    }
}
