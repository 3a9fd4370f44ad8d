// Stand-in for com.yc.ycrertofitutils.YcRetrofitUtils (ycrertofitutils, unserved): Retrofit 2 + Gson + RxJava2 on OkHttp 3.
package com.yc.ycrertofitutils;

import com.yc.ycrertofitutils.interfaces.OnRequestCallBackListener;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class YcRetrofitUtils {
    private final Retrofit mRetrofit;

    /** A client for baseUrl (which must end with "/" when it has a path). */
    public YcRetrofitUtils(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <S> S create(Class<S> service) {
        return mRetrofit.create(service);
    }

    /** Runs the request on an I/O thread and reports its first item, or the failure, on the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> void requestCallBack(Flowable<T> flowable, final String callTag, final OnRequestCallBackListener<T> listener) {
        // A raw body (ResponseBody) reaches the listener as its text, which is what its callers parse.
        flowable.map(new Function<T, Object>() {
                    @Override
                    public Object apply(T t) throws Exception {
                        return t instanceof ResponseBody ? ((ResponseBody) t).string() : t;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object t) {
                        listener.onSuccess((T) t, callTag);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        listener.onFailed(e.getMessage() == null ? e.toString() : e.getMessage(), callTag);
                    }
                });
    }
}
