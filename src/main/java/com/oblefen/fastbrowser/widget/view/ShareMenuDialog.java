/*
 * Builds a bottom-sheet share dialog with two horizontal icon rows and sends the chosen content
 * through the UMeng ShareAction API, or copies a link to the clipboard. The constructor inflates
 * the layout, fills both rows with entries that depend on which package names
 * CommonUtils.isAvilible accepts, and wires the item clicks to dealShareClick. The caller then
 * supplies a SharePostData through setSharePostData; its SHARE_TYPE string picks which payload
 * startUMengShare attaches. Share outcomes arrive at shareListener, which dismisses the dialog,
 * forwards them to an optional OnShareDialogCallback and shows a toast.
 */
package com.oblefen.fastbrowser.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.umshare.CommonUtils;
import com.oblefen.fastbrowser.umshare.R;
import com.oblefen.fastbrowser.umshare.ShareMenuAdapter;
import com.oblefen.fastbrowser.umshare.bean.IconTextItem;
import com.oblefen.fastbrowser.umshare.bean.SharePostData;
import com.oblefen.fastbrowser.umshare.interfaces.OnShareDialogCallback;
import com.oblefen.fastbrowser.umshare.interfaces.OnSimpleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShareMenuDialog extends Dialog {

    /*************************需要手动设置的分享方式标志***********************************/
    public static final String MUSIC11 = "音乐（有标题，有内容）";
    public static final String MUSIC01 = "音乐（无标题，有内容）";
    public static final String MUSIC10 = "音乐（有标题，无内容）";
    public static final String MUSIC00 = "音乐（无标题，无内容）";
    public static final String VIDEO11 = "视频（有标题，有内容）";
    public static final String VIDEO01 = "视频（无标题，有内容）";
    public static final String VIDEO10 = "视频（有标题，无内容）";
    public static final String VIDEO00 = "视频（无标题，无内容）";
    public static final String WEB11 = "链接（有标题，有内容）";
    public static final String WEB01 = "链接（无标题，有内容）";
    public static final String WEB10 = "链接（有标题，无内容）";
    public static final String WEB00 = "链接（无标题，无内容）";
    public static final String TEXTANDIMAGE = "图文";
    public static final String IMAGELOCAL = "纯图片本地";
    public static final String IMAGEURL = "纯图片http";
    public static final String TEXT = "纯文本";
    public static final String FILE = "文件";  // 文件
    public static final String EMOJI = "微信表情";
    public static final String MINAPP = "小程序（测试）";
    /*************************UMShare自定义常量***********************************/
    private static final String SHARE_IMAGES_DIRECTORY_NAME = "screenshot";//截屏文件夹名称
    private static final String EXTRA_SHARE_SCREENSHOT_AS_STREAM = "share_screenshot_as_stream";//截屏
    private static final String JPEG_EXTENSION = ".jpg";//默认图片格式
    /**
     * Row entry labels. dealShareClick switches on IconTextItem.text, so each entry is routed by
     * these exact strings, and they must stay distinct from each other.
     */
    private static final String SHARE_TYPE_PLUS = "我聊";
    private static final String SHARE_TYPE_PLUS_NEWS = "资讯";
    private static final String SHARE_TYPE_WX = "微信";
    private static final String SHARE_TYPE_WX_CIRCLE = "朋友圈";
    private static final String SHARE_TYPE_QQ = "QQ";
    private static final String SHARE_TYPE_QQ_ZONE = "QQ空间";
    private static final String SHARE_TYPE_SINA = "微博";
    private static final String SHARE_TYPE_JIANGHU = "115江湖";
    private static final String SHARE_TYPE_SYS_TRANS = "更多";
    private static final String SHARE_TYPE_COPY_URL = "复制链接";
    /**
     * Current content kind. It starts as TEXT and is replaced on each setSharePostData call; it is
     * read only when an entry is clicked.
     */
    private String SHARE_TYPE = TEXT;

    /**
     * Package names passed to CommonUtils.isAvilible. They decide which entries appear in the rows
     * and whether the PACKNAME_WX and PACKNAME_QQ shares go ahead on click.
     */
    private static final String PACKNAME_WX = "com.tencent.mm";
    private static final String PACKNAME_QQ = "com.tencent.mobileqq";
    private static final String PACKNAME_SINA = "com.sina.weibo";
    private static final String PACKNAME_JIANGHU = "com.oblefen.androidclient";
    private static final String PACKNAME_WOLIAO = "com.melverel.cloudoffice";

    private RecyclerView recyclerView_1, recyclerView_2;
    private List<IconTextItem> shareMenuList_1, shareMenuList_2;
    /**
     * Scratch reference reused by both addMenuItem methods while they fill the lists. The click
     * handlers receive their own parameter of the same name, which hides this field.
     */
    private IconTextItem shareMenuItem;
    private FrameLayout share_menu_cacel;
    /**
     * Overwritten on every click that starts a share. It only carries the platform into
     * startUMengShare.
     */
    private SHARE_MEDIA share_media;
    private ShareMenuAdapter adapter_1, adapter_2;
    private Activity context;
    private FrameLayout share_backgroud;
    private LinearLayout layoutShareTitle;
    private TextView tvShareRule;
    /**
     * Set once in the constructor, before addMenuItem_2 reads it. Changing it later does not add
     * or remove the copy-link entry from the row that is already built.
     */
    private boolean isShowCopyUrl = true;
    private OnShareDialogCallback mShareDialogCallback;
    private SharePostData mSharePostData;

    /**
     * The listener is read when tv_share_rule is clicked, not when the view is built, so it may be
     * set at any time after construction.
     */
    public void setOnSimpleClickListener(OnSimpleClickListener onSimpleClickListener) {
        mOnSimpleClickListener = onSimpleClickListener;
    }

    /**
     * Defaults to showing the copy-link entry in the second row.
     */
    public ShareMenuDialog(@NonNull Activity context) {
        this(context, true);
    }

    public ShareMenuDialog(@NonNull Activity context, boolean isShowCopyUrl) {
        this(context, 0, isShowCopyUrl);
    }

    /**
     * The order of the calls matters. initView must run first because initShareMenuData attaches
     * adapters to the RecyclerViews it looks up. initListener must run after initShareMenuData
     * because it registers handlers on adapter_1 and adapter_2. The dialog always uses
     * R.style.style_dialog_bottom.
     */
    public ShareMenuDialog(@NonNull Activity activity, int themeResId, boolean isShowCopyUrl) {
        super(activity, R.style.style_dialog_bottom);
        context = activity;
        this.isShowCopyUrl = isShowCopyUrl;
        setCanceledOnTouchOutside(true);
        initView(context);
        initShareMenuData();
        initListener();
    }

    /**
     * Must be called before any share entry is clicked, because startUMengShare and the copy-link
     * branch dereference mSharePostData without a null check. The title layout is shown only for
     * the four WEB kinds, and only when the web URL contains "j/detail/". For example, a WEB11
     * link "…/j/detail/42" shows it, while a WEB11 link "…/news/42" or a TEXT share hides it.
     */
    public void setSharePostData(SharePostData sharePostData) {
        mSharePostData = sharePostData;
        SHARE_TYPE = mSharePostData.getSHARE_TYPE();
        if (SHARE_TYPE.equals(WEB11) ||
                SHARE_TYPE.equals(WEB01) ||
                SHARE_TYPE.equals(WEB10) ||
                SHARE_TYPE.equals(WEB00)) {
            UMWeb shareWeb = mSharePostData.getShareWeb();
            if (shareWeb != null) {
                String webUrl = shareWeb.toUrl();
                if (webUrl.indexOf("j/detail/") == -1) {
                    layoutShareTitle.setVisibility(View.GONE);
                } else {
                    layoutShareTitle.setVisibility(View.VISIBLE);
                }
            } else {
                layoutShareTitle.setVisibility(View.GONE);
            }
        } else {
            layoutShareTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The window is stretched to fill the screen. The decor view gets 9dp of padding on each side
     * and 10dp at the bottom; dip2px converts these to pixels for the device density.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_share, null);
        setContentView(view);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getDecorView().setPadding(dip2px(context, 9), 0, dip2px(context, 9), dip2px(context, 10));
        recyclerView_1 = (RecyclerView) view.findViewById(R.id.recyclerView_1);
        recyclerView_2 = (RecyclerView) view.findViewById(R.id.recyclerView_2);
        share_menu_cacel = (FrameLayout) view.findViewById(R.id.cancel_share);
        tvShareRule = (TextView) view.findViewById(R.id.tv_share_rule);
        layoutShareTitle = (LinearLayout) view.findViewById(R.id.layout_share_title);
        // The rule text first hands the clicked view to the optional listener and then closes the
        // dialog.
        tvShareRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnSimpleClickListener) {
                    mOnSimpleClickListener.onCallBack(v);
                }
                dismiss();
            }
        });
        // The full-screen background closes the dialog when touched, so taps outside the rows
        // close it.
        share_backgroud = (FrameLayout) view.findViewById(R.id.share_backgroud);
        share_backgroud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both lists must be filled before the adapters are built from them. Both rows scroll
     * horizontally and use fixed-size RecyclerViews.
     */
    private void initShareMenuData() {
        shareMenuList_1 = new ArrayList<>();
        shareMenuList_2 = new ArrayList<>();
        addMenuItem_1();
        addMenuItem_2();
        adapter_1 = new ShareMenuAdapter(getContext(), shareMenuList_1);
        recyclerView_1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView_1.setHasFixedSize(true);
        recyclerView_1.setAdapter(adapter_1);

        adapter_2 = new ShareMenuAdapter(getContext(), shareMenuList_2);
        recyclerView_2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView_2.setHasFixedSize(true);
        recyclerView_2.setAdapter(adapter_2);
    }

    private OnSimpleClickListener mOnSimpleClickListener;

    /**
     * Entries are added in this order: the two PACKNAME_WX entries, the two PACKNAME_QQ entries,
     * the PACKNAME_SINA entry, and then SHARE_TYPE_SYS_TRANS. The last one is appended
     * unconditionally, so the row always holds at least one entry. For example, if only
     * PACKNAME_QQ passes the check, the row is QQ, QQ空间, 更多.
     */
    private void addMenuItem_1() {
        boolean isInstalledSina = CommonUtils.isAvilible(context, PACKNAME_SINA);
        boolean isInstalledWX = CommonUtils.isAvilible(context, PACKNAME_WX);
        boolean isInstalledQQ = CommonUtils.isAvilible(context, PACKNAME_QQ);
        if (isInstalledWX) {
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_wx, SHARE_TYPE_WX);
            shareMenuList_1.add(shareMenuItem);
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_wx_circle, SHARE_TYPE_WX_CIRCLE);
            shareMenuList_1.add(shareMenuItem);
        }
        if (isInstalledQQ) {
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_qq, SHARE_TYPE_QQ);
            shareMenuList_1.add(shareMenuItem);
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_qzon, SHARE_TYPE_QQ_ZONE);
            shareMenuList_1.add(shareMenuItem);
        }
        if (isInstalledSina) {
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_sina_mb, SHARE_TYPE_SINA);
            shareMenuList_1.add(shareMenuItem);
        }
        shareMenuItem = new IconTextItem(R.drawable.yyw_share_more, SHARE_TYPE_SYS_TRANS);
        shareMenuList_1.add(shareMenuItem);
    }

    /**
     * Entries are added in this order: the two PACKNAME_WOLIAO entries, the PACKNAME_JIANGHU
     * entry, copy link when isShowCopyUrl is set, and then SHARE_TYPE_SYS_TRANS. As in the first
     * row, that last entry always closes the list.
     */
    private void addMenuItem_2() {
        boolean isInstalledJiangHu = CommonUtils.isAvilible(context, PACKNAME_JIANGHU);
        boolean isInstalledWoLiao = CommonUtils.isAvilible(context, PACKNAME_WOLIAO);
        if (isInstalledWoLiao) {
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_plus, SHARE_TYPE_PLUS);
            shareMenuList_2.add(shareMenuItem);
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_info, SHARE_TYPE_PLUS_NEWS);
            shareMenuList_2.add(shareMenuItem);
        }
        if (isInstalledJiangHu) {
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_jianghu, SHARE_TYPE_JIANGHU);
            shareMenuList_2.add(shareMenuItem);
        }
        if (isShowCopyUrl) {
            shareMenuItem = new IconTextItem(R.drawable.yyw_share_copy_url, SHARE_TYPE_COPY_URL);
            shareMenuList_2.add(shareMenuItem);
        }
        shareMenuItem = new IconTextItem(R.drawable.yyw_share_more, SHARE_TYPE_SYS_TRANS);
        shareMenuList_2.add(shareMenuItem);


    }

    /**
     * Both rows route their clicks to the same dealShareClick. The position argument is passed on,
     * but the choice is made only from the item text.
     */
    private void initListener() {
        share_menu_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter_1.setOnShareMenuItemClick(new ShareMenuAdapter.OnShareMenuItemClick() {
            @Override
            public void onShareMenuItemClick(int position, IconTextItem shareMenuItem) {
                dealShareClick(position, shareMenuItem);
            }
        });
        adapter_2.setOnShareMenuItemClick(new ShareMenuAdapter.OnShareMenuItemClick() {
            @Override
            public void onShareMenuItemClick(int position, IconTextItem shareMenuItem) {
                dealShareClick(position, shareMenuItem);
            }
        });
    }

    /**
     * Availability is checked again at click time, not taken from the build-time results. When the
     * check fails, the toast is shown and the early return skips the final dismiss, so the dialog
     * stays open. Every other branch, including the entries that only break, ends with the dismiss
     * call below.
     */
    private void dealShareClick(int position, IconTextItem shareMenuItem) {
        boolean isInstalledWX = CommonUtils.isAvilible(context, PACKNAME_WX);
        boolean isInstalledQQ = CommonUtils.isAvilible(context, PACKNAME_QQ);
        switch (shareMenuItem.text) {
            case SHARE_TYPE_WX:
                if (isInstalledWX) {
                    share_media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
                    startUMengShare(share_media);
                } else {
                    Toast.makeText(context, "请安装最新版微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case SHARE_TYPE_WX_CIRCLE:
                if (isInstalledWX) {
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
                    startUMengShare(share_media);
                } else {
                    Toast.makeText(context, "请安装最新版微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case SHARE_TYPE_QQ:
                if (isInstalledQQ) {
                    share_media = SHARE_MEDIA.QQ.toSnsPlatform().mPlatform;
                    startUMengShare(share_media);
                } else {
                    Toast.makeText(context, "请安装最新版QQ", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case SHARE_TYPE_QQ_ZONE:
                if (isInstalledQQ) {
                    share_media = SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform;
                    startUMengShare(share_media);
                } else {
                    Toast.makeText(context, "请安装最新版QQ", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            // This entry is only listed when PACKNAME_SINA passed the check during construction,
            // and it is not checked again here.
            case SHARE_TYPE_SINA:
                share_media = SHARE_MEDIA.SINA.toSnsPlatform().mPlatform;
                startUMengShare(share_media);
                break;
            case SHARE_TYPE_PLUS:
                break;
            case SHARE_TYPE_PLUS_NEWS:
                break;
            case SHARE_TYPE_JIANGHU:
                break;
            case SHARE_TYPE_SYS_TRANS:
                share_media = SHARE_MEDIA.MORE.toSnsPlatform().mPlatform;
                startUMengShare(share_media);
                break;
            // Maps SHARE_TYPE to a small code and then to the text that gets copied. TEXT copies
            // the share text, IMAGEURL copies the image URL, and the four WEB kinds copy the web
            // URL. Any other kind keeps code -1 and leaves msg empty, which removeToken_authKey
            // returns unchanged as "".
            case SHARE_TYPE_COPY_URL:
                int type = -1;
                switch (SHARE_TYPE) {
                    case TEXT:
                        type = 0;
                        break;
                    case IMAGEURL:
                        type = 1;
                        break;
                    case WEB11:
                        type = 2;
                        break;
                    case WEB00:
                        type = 3;
                        break;
                    case WEB10:
                        type = 4;
                        break;
                    case WEB01:
                        type = 5;
                        break;
                    default:
                        break;
                }
                String msg = "";
                switch (type) {

                    case 0:
                        msg = mSharePostData.getShareText();
                        break;
                    case 1:
                        msg = mSharePostData.getShareImageurl().toUrl();
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        msg = mSharePostData.getShareWeb().toUrl();
                        break;
                }
                // The copied text is first passed through removeToken_authKey, so the token and
                // authkey parameters are stripped from the query.
                ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(removeToken_authKey(msg));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                break;
        }
        dismiss();
    }

    /**
     * Builds one ShareAction per call from mSharePostData, according to SHARE_TYPE. The chosen
     * platform and shareListener are always attached. When no branch matches, for example for
     * MINAPP, no ShareAction is created and nothing is shared.
     */
    private void startUMengShare(SHARE_MEDIA shareMedia) {
        if (TextUtils.equals(SHARE_TYPE, TEXT)) {
            new ShareAction(context).withText(mSharePostData.getShareText()).setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        } else if (TextUtils.equals(SHARE_TYPE, IMAGEURL)) {
            new ShareAction(context).withMedia(mSharePostData.getShareImageurl()).setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        } else if (TextUtils.equals(SHARE_TYPE, IMAGELOCAL)) {
            new ShareAction(context).withMedia(mSharePostData.getShareImagelocal()).setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        } else if (TextUtils.equals(SHARE_TYPE, TEXTANDIMAGE)) {
            new ShareAction(context).withText(mSharePostData.getShareText()).withMedia(mSharePostData.getShareImageurl()).setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        } else if (SHARE_TYPE.equals(WEB11) ||
                SHARE_TYPE.equals(WEB01) ||
                SHARE_TYPE.equals(WEB10) ||
                SHARE_TYPE.equals(WEB00)) {
            // For web shares an empty description falls back to the URL itself. For example, a
            // WEB00 share with text "" sends its link as the text.
            String shareText = mSharePostData.getShareText();
            UMWeb shareWeb = mSharePostData.getShareWeb();
            if (TextUtils.isEmpty(shareText)) {
                //没有描述内容则分享将使用链接地址
                shareText = shareWeb.toUrl();
            }
            new ShareAction(context).withText(shareText).withMedia(shareWeb).setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        } else if (SHARE_TYPE.equals(MUSIC11) ||
                SHARE_TYPE.equals(MUSIC01) ||
                SHARE_TYPE.equals(MUSIC10) ||
                SHARE_TYPE.equals(MUSIC00)) {
            new ShareAction(context).withMedia(mSharePostData.getShareMusic()).setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        } else if (SHARE_TYPE.equals(VIDEO11) ||
                SHARE_TYPE.equals(VIDEO01) ||
                SHARE_TYPE.equals(VIDEO10) ||
                SHARE_TYPE.equals(VIDEO00)) {
            new ShareAction(context).withMedia(mSharePostData.getShareVideo()).setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        } else if (SHARE_TYPE.equals(EMOJI)) {
            new ShareAction(context).withMedia(mSharePostData.getShareEmoji()).setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        } else if (SHARE_TYPE.equals(FILE)) {
            // File shares are the only kind that also carry a subject.
            new ShareAction(context).withFile(mSharePostData.getShareFile())
                    .withText(mSharePostData.getShareText())
                    .withSubject(mSharePostData.getShareSubject())
                    .setPlatform(shareMedia).setCallback(shareListener)
                    .share();
        }
    }

    /**
     * The callback is read each time a share event arrives, so setting it after a share has
     * started still affects that share's later events.
     */
    public void setOnShareDialogCallback(OnShareDialogCallback shareDialogCallback) {
        mShareDialogCallback = shareDialogCallback;
    }

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (mShareDialogCallback != null) {
                mShareDialogCallback.onStart(platform);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Every success adds 2 through BaseApplication.addGrade. A SHARE_MEDIA.MORE result
            // returns without a toast.
            dismiss();
            if (mShareDialogCallback != null) {
                mShareDialogCallback.onResult(platform);
            }
            BaseApplication.getInstance().addGrade(2);
            if (platform == SHARE_MEDIA.MORE) {
                return;
            }
            Toast.makeText(context, "转发成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error toast is shown before the external callback runs, for every platform.
            dismiss();
            Toast.makeText(context, "转发失败", Toast.LENGTH_SHORT).show();
            if (mShareDialogCallback != null) {
                mShareDialogCallback.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A SHARE_MEDIA.SINA cancel still reaches the external callback, but it returns before
            // the cancel toast.
            dismiss();
            if (mShareDialogCallback != null) {
                mShareDialogCallback.onCancel(platform);
            }
            if (SHARE_MEDIA.SINA == platform) {
                return;
            }
            Toast.makeText(context, "取消转发", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 9dp gives 13.5
     * + 0.5 = 14px; at density 2.0 it gives 18.5, which truncates to 18px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 移除分享地址里的token和Authkey字段
     */
    public String removeToken_authKey(String shareUrl) {
        // Null and empty input both return "", so the clipboard never receives null from here.
        if (TextUtils.isEmpty(shareUrl)) {
            return "";
        }
        // The URL is split at the first "?" only, so any later "?" characters stay inside the
        // parameter part. Parameters whose text starts with "token=" or "authkey=" are dropped,
        // and the rest are rejoined in their original order. The "&" separator is added only once
        // one parameter has already followed the "?". For example, "a?x=1&token=t&y=2" becomes
        // "a?x=1&y=2", and "a?token=t" becomes "a?". A URL with no "?", or one that ends with "?",
        // is returned unchanged.
        if (shareUrl.contains("?") && !shareUrl.endsWith("?")) {
            String[] urls = shareUrl.split("\\?", 2);
            String urlsParam = urls[1];
            if (urlsParam != null && !urlsParam.equals("")) {
                StringBuilder sb = new StringBuilder(urls[0] + "?");
                String[] urlsParamArr = urlsParam.split("&");
                for (int i = 0; i < urlsParamArr.length; i++) {
                    String s = urlsParamArr[i];
                    if (!s.startsWith("token=") && !s.startsWith("authkey=")) {
                        if (sb.length() > urls[0].length() + 1) {
                            sb.append("&");
                        }
                        sb.append(s);
                    }
                }
                shareUrl = sb.toString();
            }
        }
        return shareUrl;
    }
}
