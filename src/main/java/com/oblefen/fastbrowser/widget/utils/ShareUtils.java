/*
 * Builds a web-link share and shows it in the share panel. Each public method gathers a url,
 * title, description and picture. showShareWeb then wraps them in a UMWeb and SharePostData and
 * opens a new ShareMenuDialog. The singleton keeps only the latest panel in mShareMenuDialog, and
 * showShareWeb closes any earlier panel first. cleanDialog lets the caller close the panel and
 * drop the reference, which holds the Activity.
 */
package com.oblefen.fastbrowser.widget.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.oblefen.fastbrowser.umshare.bean.SharePostData;
import com.oblefen.fastbrowser.umshare.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.view.ShareMenuDialog;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网页分享：打开分享面板分享一个链接。listener 在点击面板上的积分规则时回调。
 */
public class ShareUtils {
    /**
     * Share type label attached to every SharePostData built here.
     */
    private static final String SHARE_TYPE_WEB = "链接（有标题，有内容）";
    private static ShareUtils sInstance;
    private ShareMenuDialog mShareMenuDialog;

    public static ShareUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ShareUtils();
        }
        return sInstance;
    }

    /** 分享网页（JS shareAdvertisementUrl 传来的链接、标题、图片） */
    public void umengShare(Activity activity, String url, String title, String picPath, OnSimpleClickListener listener) {
        // No thumbnail bitmap is passed, and the description is built from the title.
        showShareWeb(activity, url, title, "我正在看 " + title + "，转发给你，一起看吧！", picPath, null, listener);
    }

    /**
     * 分享当前网页。jsParams 是网页 OOFJSInterfaceShareParams() 的返回值（JSON：title、desc、img、url），
     * 其中有的字段优先于传入的 url、图片和标题。
     */
    public void umengShare(Activity activity, String jsParams, String url, String picPath, String title, Bitmap thumb, OnSimpleClickListener listener) {
        String desc = null;
        try {
            // The JS result may be a JSON object or a JSON string that wraps one, so a string is
            // parsed a second time. For example, the quoted text "{\"title\":\"A\"}" first yields
            // the string {"title":"A"}, then a JSONObject.
            Object value = new JSONTokener(jsParams).nextValue();
            if (value instanceof String) {
                value = new JSONTokener((String) value).nextValue();
            }
            if (value instanceof JSONObject) {
                JSONObject params = (JSONObject) value;
                // Each field present in the JSON wins over the argument, and a missing field keeps
                // the argument's value.
                title = params.optString("title", title);
                desc = params.optString("desc", null);
                picPath = params.optString("img", picPath);
                url = params.optString("url", url);
            }
        } catch (Exception e) {
            // 网页没有提供分享参数
        }
        // An empty or missing desc falls back to the default sentence, built from the title, which
        // the JSON may have replaced.
        if (TextUtils.isEmpty(desc)) {
            desc = "我正在看 " + title + "，转发给你，一起看吧！";
        }
        showShareWeb(activity, url, title, desc, picPath, thumb, listener);
    }

    /** 返利分享：分享商家的返利链接 */
    public void shareRebateDialog(Activity activity, String title, String link, String desc, OnSimpleClickListener listener) {
        showShareWeb(activity, link, title, desc, null, null, listener);
    }

    private void showShareWeb(Activity activity, String url, String title, String desc, String picPath, Bitmap thumb, OnSimpleClickListener listener) {
        // Without a url nothing is shared and no panel opens.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        // Thumbnail order: the bitmap first, then the picture path, then the built-in share icon.
        if (thumb != null) {
            web.setThumb(new UMImage(activity, thumb));
        } else if (!TextUtils.isEmpty(picPath)) {
            web.setThumb(new UMImage(activity, picPath));
        } else {
            web.setThumb(new UMImage(activity, R.drawable.ic_share));
        }
        SharePostData data = new SharePostData();
        data.setShareWeb(web);
        data.setShareText(desc);
        data.setSHARE_TYPE(SHARE_TYPE_WEB);
        // Closes any panel still open from an earlier share before the reference is replaced.
        cleanDialog();
        mShareMenuDialog = new ShareMenuDialog(activity);
        mShareMenuDialog.setSharePostData(data);
        mShareMenuDialog.setOnSimpleClickListener(listener);
        mShareMenuDialog.show();
    }

    /** 关闭分享面板并释放对页面的引用 */
    public void cleanDialog() {
        if (mShareMenuDialog != null) {
            if (mShareMenuDialog.isShowing()) {
                mShareMenuDialog.dismiss();
            }
            mShareMenuDialog = null;
        }
    }
}
