/*
 * Fetches splash ad info through a SplashAdPresenter on each start request, caches the image
 * address, the click-through address and a clickable flag in AccountHelper's preferences, and
 * announces the update over EventBus before stopping itself. A main-thread timer stops the service
 * after 5 seconds if neither presenter callback has set isReqeustFinished by then, so a request
 * that never answers does not keep it alive. The presenter is rebuilt on each start and stopped in
 * onDestroy.
 */
package com.oblefen.fastbrowser.commonlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.bean.SplashAdInfo;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.presenter.SplashAdPresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 启动页图片更新服务
 */
public class SplashService extends Service {
    /**
     * Replaced on every start; getSplashImage stops the previous instance before creating a new
     * one.
     */
    private SplashAdPresenter mSplashAdPresenter;
    /**
     * Written by both listener callbacks and read by the delayed timeout runnable, all on the
     * callers' threads of those callbacks and the main handler.
     */
    private boolean isReqeustFinished = false;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The request is issued before the timeout is posted, so the 5000 ms window counts from
        // the request.
        getSplashImage();

        //若在5秒之后还未拉取到启动页图片，则判定为失败并退出当前服务
        BaseApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isReqeustFinished) {
                    // Only reached when no callback has answered within the window.
                    stopSelf();
                }
            }
        },5000);
        return super.onStartCommand(intent, flags, startId);
    }

    private void getSplashImage(){
        // Stops an earlier presenter left from a previous start so its callbacks end before the
        // new one attaches the same listener.
        if(mSplashAdPresenter != null)
            mSplashAdPresenter.onStop();
        mSplashAdPresenter = new SplashAdPresenter(this);
        mSplashAdPresenter.onCreate();
        // The listener is attached before the request is sent so an early reply still reaches
        // onSuccess or onError.
        mSplashAdPresenter.attachView(mSplashListener);
        mSplashAdPresenter.getUrlAdvertisment(LocationMgr.instance().getLocInfoForAd());
    }

    private AttachView<SplashAdInfo> mSplashListener = new AttachView<SplashAdInfo>() {
        @Override
        public void onSuccess(SplashAdInfo splashAdInfo) {
            // Set first so the pending timeout runnable finds the request finished and does
            // nothing.
            isReqeustFinished = true;
            //加载启动页广告信息
            if(splashAdInfo != null && splashAdInfo.getState() == 1){
                if(splashAdInfo.getData()!=null){
                    //缓存本次广告信息
                    SplashAdInfo.DataBean dataBean = splashAdInfo.getData();
                    // The image address comes from the outer info object while the jump address
                    // comes from its data bean.
                    String imageUrl = splashAdInfo.getAdUrl(); //返回的图片地址
                    String jumpUrl = dataBean.getSrc(); //点击图片后要跳转的地址

                    int adv_type = dataBean.getAdv_type(); //广告类型
                    String new_type = dataBean.getNew_type(); //广告点击事件的响应行为
                    //只有广告类型为1并且响应行为是gg时，图片才可点击
                    if(adv_type == 1 && TextUtils.equals("gg",new_type)){
                        // For example adv_type 1 with new_type "gg" stores true; adv_type 2 or any
                        // other new_type stores false.
                        AccountHelper.getSP().put("isshow_linkad",true);
                    }else {
                        AccountHelper.getSP().put("isshow_linkad",false);
                    }
                    // These key spellings must match whatever reads the cached splash values.
                    AccountHelper.getSP().put("splasg_image",imageUrl);
                    AccountHelper.getSP().put("splasg_image_url",jumpUrl);

                    //发送事件通知
                    MessageEvent mMessageEvent = new MessageEvent();
                    mMessageEvent.setTag("issplash_finished");
                    // Posted only after the preferences are written, so subscribers reacting to
                    // the tag read the new values.
                    EventBus.getDefault().post(mMessageEvent);
                }
            }
            stopSelf();
        }

        @Override
        public void onError(String msg) {
            isReqeustFinished = true;
            stopSelf();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the service is destroyed before any start command created a presenter.
        if(mSplashAdPresenter != null)
            mSplashAdPresenter.onStop();
    }


}
