/*
 * Shows one message's detail page in a WebView, whose HTML is built around the message body.
 * initData picks the data source from the "type" in the injected bundle. For "notify" the bundle
 * already carries the title, time and content, so the page renders at once. For "MUPush" only an
 * id and time arrive, so the presenter fetches the rest and calls back getNoticeMessage. With no
 * bundle, a "userLevelDescription" intent extra fetches the level description, which shows its
 * title in the toolbar instead of inside the page. mTitle and mCreateTime are shared fields that
 * getHtmlData reads, so they must be set before loadData runs.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageUMPushNotifyInfoBeen;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserLevelDescriptionBean;
import com.oblefen.fastbrowser.mylibrary.presenter.user.MyMessageNotifyInfoPrensenter;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyMessageNotifyInfoView;

/**
 * 功能:通知消息详情页面
 **/
@Route(path = "/mylibrary/my_message_notify_info_activity")
public class MyMessageNotifyInfoActivity extends BaseActivity<IMyMessageNotifyInfoView, MyMessageNotifyInfoPrensenter<IMyMessageNotifyInfoView>> implements IMyMessageNotifyInfoView {


    /**
     * Content is passed to the WebView as an HTML string, never as a URL to load.
     */
    private WebView mWebview;
    private String mType;
    private String mContent;
    /**
     * Kept from the bundle and read by getHtmlData; getNoticeMessage does not overwrite it, so the
     * bundle's time survives the fetch.
     */
    private String mCreateTime;
    private TextView mTvTitle;
    private String mTitle;
    private LinearLayout mLlError;


    /**
     * Filled by ARouter.inject in initView from the "bundle" extra; it stays null when the screen
     * is opened with a plain intent, which is the else-branch of initData.
     */
    @Autowired(name = "bundle")
    public Bundle mBundle;

    @Override
    protected MyMessageNotifyInfoPrensenter<IMyMessageNotifyInfoView> createPresenter() {
        return new MyMessageNotifyInfoPrensenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_message_notify_info;
    }

    @Override
    public void initView() {
        // Must run before initData reads mBundle, otherwise the bundle is always null and every
        // launch falls into the intent-extra path.
        ARouter.getInstance().inject(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("消息详情");
        leftButtonClose(R.id.iv_back);
        mWebview = (WebView) findViewById(R.id.webview);
        mLlError = (LinearLayout) findViewById(R.id.ll_error);

    }

    @Override
    public void initData() {
        //取到传递过来的messageBean通知的内容
        if (mBundle != null) {
            mType = mBundle.getString("type");
            if ("notify".equals(mType)) {//是通知换一种数据展示
                mContent = mBundle.getString("content");
                mCreateTime = mBundle.getString("create_time");
                mTitle = mBundle.getString("title");

                // Title and time are assigned just above because getHtmlData reads them from the
                // fields while building the header.
                loadData(mContent);
            } else if ("MUPush".equals(mType)) {//友盟推送过来的消息展示
                // The id arrives as a string and is parsed to an Integer for the detail request.
                String id = mBundle.getString("id");
                mCreateTime = mBundle.getString("create_time");
                //请求消息详情
                basePresenter.getNoticeMessage(Integer.valueOf(id));
            }
        } else {
            mType = getIntent().getStringExtra("type");
            if ("userLevelDescription".equals(mType)) {
                // Blanks the toolbar title until getUserLevelDescription supplies the real one.
                mTvTitle.setText("");
                //请求等级说明
                basePresenter.getUserLevelDescription();
            }
        }
    }

    private void loadData(String content) {
        // Null or empty content leaves the WebView untouched, so no page is shown with only a
        // header and no body.
        if (!YcStringUtils.isEmpty(content)) {
            // A null base URL and history URL, MIME type text/html and utf-8 encoding.
            mWebview.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        }

    }

    private void loadNoTitleData(String content) {
        if (!YcStringUtils.isEmpty(content)) {
            mWebview.loadDataWithBaseURL(null, getNoTitleHtmlData(content), "text/html", "utf-8", null);
        }

    }

    /**
     * Builds a full page. The viewport meta fits the device width and disables zoom, and the img
     * rule caps images at 100% width. A centred h1 with mTitle and a grey line with mCreateTime
     * come before the body. For example, title "A" and time "t" give <h1 …>A</h1><p><span
     * …>t</span> followed by the body.
     */
    private String getHtmlData(String bodyHTML) {
        String thems = "<h1 style=\"font-size: 18px; margin: 0px; border: 0px; padding: 0px; line-height: 20px; color: rgb(51, 51, 51);\">"
                + mTitle
                + "\n\n" + "</h1>\n\n" + "<p><span style=\"font-size: 13px; margin: 0px; border: 0px; padding: 0px; line-height: 15px; color: rgb(153, 153, 153);\">"
                + mCreateTime +
                "</span>";

        String head = "<h1 style=\"font-size: 18px; text-align: center; margin: 0px; border: 0px; padding: 15px; padding-bottom: 1px; line-height: 25px; color: #333;\">"
                + mTitle
                + "</h1>" + "<p><span style=\"display: inline-block;width: 100%; font-size: 13px;text-align: center; margin: 0px; margin-bottom:15px;border: 0px; padding-top: -5px; line-height: 15px; color: #999;\">"
                + mCreateTime +
                "</span>";
        String oldData = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head><body>"
                + head
                + bodyHTML
                + "</body></html>";
        return oldData;
    }

    /**
     * Same page shell without the header, used when the title is shown in the toolbar instead.
     */
    private String getNoTitleHtmlData(String bodyHTML) {
        String oldData = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head><body>"
                + bodyHTML
                + "</body></html>";
        return oldData;
    }

    @Override
    public void getNoticeMessage(MyMessageUMPushNotifyInfoBeen myMessageUMPushNotifyInfoBeen) {
        // A null result is ignored and the page stays as it was.
        if (myMessageUMPushNotifyInfoBeen != null) {
            mTitle = myMessageUMPushNotifyInfoBeen.getTitle();
            mContent = myMessageUMPushNotifyInfoBeen.getContent();
            loadData(mContent);
        }

    }

    @Override
    public void getUserLevelDescription(UserLevelDescriptionBean userLevelDescriptionBean) {
        if (userLevelDescriptionBean != null) {
            mTitle = userLevelDescriptionBean.getTitle();
            mContent = userLevelDescriptionBean.getContent();
            // The title goes to the toolbar, and loadNoTitleData keeps it out of the page body.
            mTvTitle.setText(mTitle);
            loadNoTitleData(mContent);
        }
    }

    @Override
    public void showLoading() {
        //加载中
    }

    /**
     * Reveals the error layout; nothing in this class hides it again.
     */
    @Override
    public void onError(Object o) {
        //加载错误
        mLlError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading(boolean b) {
        //结束加载
    }
}
