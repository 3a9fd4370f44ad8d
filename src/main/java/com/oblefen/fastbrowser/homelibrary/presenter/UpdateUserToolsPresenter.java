/*
 * Sends the user's chosen tool ids to the server and passes the raw response text to the attached
 * view. onCreate must run before updateUserTools because it creates the data manager and the
 * disposable container that the request uses. The call runs on the io scheduler and its callbacks
 * on the main thread. onNext reads the body into responseStr, and onComplete reports that text as
 * success. onStop cancels requests still in flight, and the container stays usable for later
 * calls.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class UpdateUserToolsPresenter implements Presenter {

    private Context context;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<String> mUpdateUserToolsListener;
    /**
     * Body text carried from onNext to onComplete. It is not reset per call, so a request that
     * completes without a body reports the previous value, or null the first time.
     */
    private String responseStr;

    public UpdateUserToolsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new HomeDataManager(context);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onStop() {
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        mUpdateUserToolsListener = view;
    }

    public void updateUserTools(String tools) {
        // The parameter map from AccountHelper goes to the data manager as the first argument. The
        // tool ids go in a separate map under the key "tools_ids", and the caller's string is
        // passed through unchanged.
        Map<String, String> map = AccountHelper.get().getYlmfReuqestParamMap();
        Map<String,String> reqDataMap = new HashMap<>();
        reqDataMap.put("tools_ids",tools);
        mCompositeDisposable.add(mDataManager.updateUserTools(map,reqDataMap).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ResponseBody>() {

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    responseStr = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The read failure is raised here by hand because the stream itself did not
                    // fail. The view gets the error, and dispose then cancels the upstream.
                    onError(e);
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mUpdateUserToolsListener != null) {
                    // getMessage can be null for some exceptions, in which case the view receives
                    // null rather than text.
                    mUpdateUserToolsListener.onError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mUpdateUserToolsListener != null) {
                    // Not reached when reading the body failed; the error was reported instead.
                    mUpdateUserToolsListener.onSuccess(responseStr);
                }
            }
        }));
    }
}
