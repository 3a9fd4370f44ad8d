/*
 * Serves as the base activity for presenter-based screens. onCreate sets the layout given by the
 * subclass, makes the status bar translucent with dark text, locks portrait, stores the
 * application context, creates and attaches the presenter, then calls initView, initData and
 * initListener in that order. onDestroy detaches the presenter and unregisters the activity from
 * the event bus through CommonHelper. The static helpers start activities with a Bundle stored
 * under "param" and read resources through the stored context.
 */
package com.oblefen.fastbrowser.commonlibrary.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.yclibrary.YcStatusBarUtils;
import com.oblefen.fastbrowser.UMBaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;

/**
 * activity 父类
 */

public abstract class BaseActivity<V, P extends BasePresenter<V>> extends UMBaseActivity {

    protected
    P basePresenter;

    public
    static Context mContext;

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutInflater());
        YcStatusBarUtils.translucent(this);//设置状态栏透明
        YcStatusBarUtils.setStatusBarLightMode(this);//状态栏字体颜色更改为黑色
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        // This static field holds the application context, set when a BaseActivity is created. The getRs* helpers read
        // resources through it, so they need at least one activity created first.
        mContext = getApplicationContext();
        // The presenter is created before initView, so subclass setup code can already use it; a
        // null presenter is allowed and skips attaching.
        basePresenter = createPresenter();
        if (basePresenter != null) {
            // The cast is unchecked, so a subclass is expected to implement the view type V
            // itself.
            basePresenter.onAttachView((V) this);
        }
        initView();
        initData();
        initListener();
    }

    private
    P getPresenter() {
        return basePresenter;
    }

    @Override
    protected
    void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.onDetachView();
        }
        CommonHelper.get().unregisterEventBus(this);
    }


    public
    static void startLaunchActivity(Context context, Class targetClass) {
        // This passes a null Bundle, so the target still gets a "param" extra, with no value.
        startLaunchActivity(context, null, targetClass);
    }

    public
    static void startLaunchActivity(Context context, Bundle param, Class targetClass) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    public
    void leftButtonClose(int id) {
        // The view with this id must exist in the current layout, since its result is used without
        // a null check.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public
            void onClick(View v) {
                finish();
            }
        });
    }

    public
    void setTitle(int titleText_id, String titleContent) {
        TextView titleText = (TextView) findViewById(titleText_id);
        if (titleText != null) {
            titleText.setText(titleContent);
        }
    }

    public
    String getTextViewString(TextView textView) {

        if (textView != null) {

            // Returns the trimmed text, or null when no view is given, so callers must handle both
            // an empty string and null.
            return textView.getText().toString().trim();
        }

        return null;

    }

    /**
     * Optional hook called last in onCreate, after initView and initData, so listeners can refer
     * to views already set up.
     */
    protected
    void initListener() {

    }

    protected abstract
    P createPresenter();

    protected abstract
    int initLayoutInflater();


    public abstract
    void initView();

    public abstract
    void initData();

    public static
    void setStatusBarColor(){
    }

    public static
    Drawable getRsDrawable(int id) {
        return mContext.getResources().getDrawable(id);
    }

    public static
    int getRsColor(int id) {
        return mContext.getResources().getColor(id);
    }

    public static
    String getRsString(int id) {
        return mContext.getResources().getString(id);
    }

    public static
    int getDimens(int id) {
        // Converts the dimension to a whole number of pixels for the current screen density.
        return mContext.getResources().getDimensionPixelSize(id);
    }


}
