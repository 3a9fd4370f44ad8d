/*
 * Builds one OkHttpClient inside a lazily created singleton and hands out Retrofit instances that
 * all share that client, set up with logging, an on-disk cache and 30-second timeouts. getInstance
 * has to be called first, because the constructor takes the cache directory from its context.
 * getMyRetrofit then reads the base URL afresh on each call and wraps it with the shared client,
 * the Gson converter and the RxJava2 call adapter.
 */
package com.oblefen.fastbrowser.commonlibrary.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    /**
     * volatile makes the fully built instance visible to other threads that pass the
     * unsynchronised first null check.
     */
    private static volatile RetrofitHelper instance;

    private Context mContext;
    private String BASE_URL_MINE;
    private final OkHttpClient okHttpClient;

    GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder()
            .create());

    private RetrofitHelper(Context context) {
        mContext = context;
        okHttpClient = createOkHttp();
    }

    /**
     * 双重检查锁单例
     */
    public static RetrofitHelper getInstance(Context context) {
        // Only the context given on the first call is kept; the argument on any later call is
        // ignored.
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 创建OkHttpClient
     */
    private OkHttpClient createOkHttp() {
        // The cache lives in "HttpCache" under the app cache directory and is capped at 1024 *
        // 1024 * 10 = 10,485,760 bytes.
        File cacheFile = new File(mContext.getCacheDir().getAbsolutePath(), "HttpCache");
        int cacheSize = 1024 * 1024 * 10; // 缓存大小
        Cache cache = new Cache(cacheFile, cacheSize);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("114啦My", message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // As an application interceptor, this rewrites the outgoing request. With a
                // network it bypasses the cache; without one it may use only cached responses, and
                // OkHttp answers a FORCE_CACHE request that has no cached entry with a 504.
                if (NetworkUtil.getInstance().isNetWorkAvailable()) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();
                } else {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                Response response = chain.proceed(request);
                // The response headers mainly take effect on the network-interceptor pass, because
                // the rewritten Cache-Control there decides how the cache stores the response.
                // Setting max-age=0 makes a stored copy stale at once.
                if (NetworkUtil.getInstance().isNetWorkAvailable()) {
                    //有网络时，设置缓存时间为0；
                    int maxAge = 0;
                    return response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .build();
                } else {
                    //无网络时，设置超时为4周;
                    int maxStale = 60 * 60 * 24 * 4 * 7;
                    return response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
            }
        };
        builder.addInterceptor(cacheInterceptor);
        // The same object is registered on both layers, so it rewrites requests before the cache
        // and rewrites responses as they come off the network.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.cache(cache);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        return builder.build();
    }

    public Retrofit getMyRetrofit() {
        // Retrofit's build() throws unless the base URL ends in "/". Because the URL is re-read
        // here on each call, a changed base URL takes effect with the next Retrofit built.
        BASE_URL_MINE = CommonHelper.get().getMyBaseUrl();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL_MINE)
                .client(okHttpClient)
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
