/*
 * Sends profile edits to the server and returns the raw response text. postUserInfo puts the
 * non-empty arguments on top of the account request parameters and posts them through
 * MyDataManager on an io thread. The result is handled on the main thread: onNext reads the body
 * into responseStr, and onComplete passes that string to the attached listener. As with the other
 * presenters here, onCreate must run before postUserInfo or onStop.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class PostUserInfoPresenter implements Presenter
{

    private Context context;

    private AttachView<String> mUpdateUserToolsListener;

    private MyDataManager mDataManager;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Set by onNext and read by onComplete. It is a single field shared by every postUserInfo
     * call.
     */
    private String responseStr;

    public PostUserInfoPresenter(Context context)
    {
        this.context = context;
    }

    @Override
    public void onCreate()
    {
        mDataManager = new MyDataManager(context);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onStop()
    {
        // Disposing pending posts here means a screen that has stopped gets no success or error
        // callback.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void attachView(AttachView view)
    {
        // Raw AttachView. The listener receives a String on success and the error message on
        // failure.
        this.mUpdateUserToolsListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent)
    {

    }

    public void postUserInfo(String face, String nickname, int gender, String birthday, String constellation, String area,
                             String hobby)
    {
        // The account parameters form the base, and the profile fields are added on top. A profile
        // key that matches an account key replaces its value.
        Map<String, String>paramMap = AccountHelper.get().getYlmfReuqestParamMap();
        // Null means the field is left unchanged and is not sent. An empty string is not null, so
        // it is sent.
        if (face != null)
        {
            paramMap.put("face", face);
        }

        if (nickname != null)
        {
            paramMap.put("nickname", nickname);
        }
        // Gender is only sent when positive: gender 2 becomes "gender"="2", while 0 or a negative
        // value leaves the key out.
        if (gender > 0)
        {
            paramMap.put("gender", gender + "");
        }
        if (birthday != null)
        {
            paramMap.put("birthday", birthday);
        }
        if (constellation != null)
        {
            paramMap.put("constellation", constellation);
        }
        if (area != null)
        {
            paramMap.put("area", area);
        }
        if (hobby != null)
        {
            paramMap.put("hobby", hobby);
        }
        mCompositeDisposable.add(mDataManager.postUserInfo(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>()
                {

                    @Override
                    public void onNext(ResponseBody response)
                    {
                        try
                        {
                            // string() reads the whole body once and closes it. If it throws,
                            // the request ends as an error and no success follows.
                            responseStr = response.string();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            // Calling this observer's own onError sends the IOException message to
                            // the listener the same way a network failure would.
                            onError(e);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // The message may be null for exceptions that have none, and it is passed
                        // on as is.
                        if (mUpdateUserToolsListener != null)
                        {
                            mUpdateUserToolsListener.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onComplete()
                    {
                        if (mUpdateUserToolsListener != null)
                        {
                            // The body text is delivered unparsed, so the view has to interpret
                            // the server's reply itself.
                            mUpdateUserToolsListener.onSuccess(responseStr);
                        }
                    }
                }));
    }
}
