/*
 * A lazily created shared helper plus static utilities. An environment number kept in
 * AccountHelper's preferences picks the base and version-check addresses. The version check parses
 * a server JSON reply, stores the download address and remote version, and sets update_notify,
 * which versionUpdataDot later reads together with update_notify_is_click and remote_version to
 * decide whether a dot shows. Other helpers wrap EventBus registration and posting, fill user name
 * and avatar views from cached preferences, throttle clicks, test URLs and derive favicon
 * addresses.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.R;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;

import java.net.URL;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 描述: 常用操作辅助工具类
 */

public class CommonHelper {
    /**
     * Preference key for the environment number; getEnvironment reads 0 when nothing was saved.
     */
    private static final String PREF_ENV = "CUR_ENR";
    private static CommonHelper sCommonHelper;

    private static final String TAG = "CommonHelper";
    /**
     * Shared by every caller of isFastClick, so a click anywhere affects the next check
     * everywhere.
     */
    private static long lastClickTime;
    /**
     * Click window in milliseconds used by isFastClick.
     */
    private static int spaceTime = 400;
    /**
     * Overwritten by each sendEventBusMessage call.
     */
    private MessageEvent mMessageEvent;
    private int mTypeSrc = 0;

    /**
     * Created on the first call and returned on every later call.
     */
    public static CommonHelper get() {
        if (sCommonHelper == null) {
            sCommonHelper = new CommonHelper();
        }
        return sCommonHelper;
    }

    public void setEnvironment(int environment) {
        AccountHelper.getSP().put(PREF_ENV, environment);
    }

    public int getEnvironment() {
        return AccountHelper.getSP().getInt(PREF_ENV, 0);
    }

    /**
     * Only environment 1 changes the result; 0, 2 and any other value give the default address.
     */
    public String getBaseUrl() {
        String baseUrl = "https://examplebrowser.example";
        if (getEnvironment() == 1) {
            //test
            baseUrl = "http://10.0.54.10";
        } else if (getEnvironment() == 2) {
            baseUrl = "https://examplebrowser.example";
        }
        return baseUrl;
    }

    public String getMyBaseUrl() {
        String baseUrl = "http://my.examplebrowser.example";
        if (getEnvironment() == 1) {
            baseUrl = "http://my.examplebrowser.example";
        } else if (getEnvironment() == 2) {
            baseUrl = "http://my.examplebrowser.example";
        }
        return baseUrl;
    }

    /**
     * Order matters: activities are finished first, then background processes for this package are
     * killed, then the VM exits; a null context does nothing and any exception is printed and
     * swallowed.
     */
    public void AppExit(Context context) {
        if (context != null) {
            try {
                ActivityUtils.finishAllActivities(); //所有Activity退出
                ActivityManager activityMgr = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                activityMgr.killBackgroundProcesses(context.getPackageName());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean getMatcherWeb(String url) {
        if (url != null) {
            if (url.startsWith("content://")) {
                return true;
            }
            if (url.indexOf("examplebrowser.example/s/detail/") != -1 || url.indexOf("examplebrowser.example/j/detail/") != -1) {
                return true;
            }
            // Only the part before the first '#' is matched, so nothing after the fragment marker
            // affects the result.
            int index = url.indexOf("#");
            String url2 = url;
            if (index != -1) {
                url2 = url.substring(0, index);
            }
            return Patterns.WEB_URL.matcher(url2).matches();
        } else {
            return false;
        }
    }

    /**
     * 判断内容是否太长将要省略<br/>
     * textView控件内容过长，自动在结尾处加省略号，必须要自定义layout，指定Android:ellipsize属性以及固定的layout_width或者调用post()或者postDealy()方法
     */
    public static boolean isTextViewOverflow(TextView view) {
        // Needs a laid-out TextView; before layout getLayout is null and the result is false.
        boolean isOverflow = false;
        Layout layout = view.getLayout();
        if (null != layout) {
            int lineCount = layout.getLineCount();
            Log.d(TAG, "lines = " + lineCount);
            if (lineCount > 0) {
                // Only the last line is checked, since an ellipsized view shows its ellipsis
                // there.
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    isOverflow = true;
                    Log.d(TAG, "Text is ellipsized");
                }
            }
        } else
            Log.d(TAG, "Layout is null");
        return isOverflow;
    }

    //添加eventbus的注册
    public void registerEventBus(Object object) {
        // EventBus throws when one subscriber registers twice, so the isRegistered check makes
        // repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(object))
            EventBus.getDefault().register(object);
    }

    //去掉eventbus的注册
    public void unregisterEventBus(Object object) {
        if (EventBus.getDefault().isRegistered(object))
            EventBus.getDefault().unregister(object);
    }
    public void sendEventBusMessage(String tag) {
        // Every overload ends in the three-argument form with null for the parts it lacks.
        sendEventBusMessage(tag, null, null);
    }
    public void sendEventBusMessage(String tag, Map map) {
        sendEventBusMessage(tag, map, null);
    }

    public void sendEventBusMessage(String tag, Bundle bundle) {
        sendEventBusMessage(tag, null, bundle);
    }
    /**
     * A new MessageEvent is created for every post. A null map or bundle, or an empty tag, is left
     * unset on that event.
     */
    public void sendEventBusMessage(String tag, Map map, Bundle bundle) {
        mMessageEvent = new MessageEvent();

        if (!YcStringUtils.isEmpty(tag))
            mMessageEvent.setTag(tag);
        if (map != null)
            mMessageEvent.setMap(map);
        if (bundle != null)
            mMessageEvent.setBundle(bundle);

        EventBus.getDefault().post(mMessageEvent);
    }

    //距上次点击超过间隔时间时返回true
    public static boolean isFastClick() {
        // Example: clicks at 1000 ms and 1300 ms differ by 300, not over 400, so the second
        // returns false; lastClickTime is updated even then, so a steady stream of quick clicks
        // keeps returning false.
        boolean flag = false;
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > spaceTime) {
            flag = true;
        }
        lastClickTime = nowTime;
        return flag;
    }

    //处理用户名信息
    public boolean HandleFaceCache(Context context, ImageView iv_user_profile_back, TextView tv_name) {
        //设置用户名字
        String username = AccountHelper.getSP().getString("update_username");
        // A locally updated user name takes priority over the account's own name; tv_name must be
        // non-null either way.
        if (!TextUtils.isEmpty(username)) {
            tv_name.setText(username);
        } else {
            tv_name.setText(AccountHelper.get().getYlmfAccountWrapper().getAccount().getUserName());
        }
        // The name is set regardless; true is returned only when the avatar could be loaded.
        if (context != null && iv_user_profile_back != null) {
            HandleImageCacheDetail(context, "", iv_user_profile_back);
            return true;
        } else {
            return false;
        }
    }
    public void HandleImageCacheDetail(Context context, ImageView iv_user_profile_back) {
        HandleImageCacheDetail(context, "", iv_user_profile_back);
    }
    //处理头像信息
    private void HandleImageCacheDetail(Context context, String type, ImageView userface_images) {
        // The avatar address comes from the update_userface preference and is drawn as a circle
        // with user_img_default as the fallback image.
        String imgUrl = AccountHelper.getSP().getString("update_userface");
        GlideUtils.loadImageWithGlideCircleTransform(context, imgUrl, userface_images, R.drawable.user_img_default, 1);
    }

    ///////////////////////////////////版本更新逻辑///////////
    public String getVersionInfoUrl() {
        // Environments other than 0, 1 and 2 leave this empty.
        String versionInfoUrl = "";

        // The same fixed version segment is formatted into each address.
        int environment = CommonHelper.get().getEnvironment();
        if (environment == 0) {
            versionInfoUrl = String.format("https://examplebrowser.example/n/api/1.0/android/%s/versionPrompt", "3.9.9");
        } else if (environment == 1) {
            versionInfoUrl = String.format("http://examplebrowser-rc.example/n/api/1.0/android/%s/versionPrompt", "3.9.9");
        } else if (environment == 2) {
            versionInfoUrl = String.format("https://examplebrowser.example/n/api/1.0/android/%s/versionPrompt", "3.9.9");
        }
        Log.e("update--versionInfoUrl", "versionInfoUrl = " + versionInfoUrl);
        return versionInfoUrl;
    }

    /**
     * Returns the server's is_upgrade flag only when state is 1; a non-1 state shows a failure
     * toast, and any parse error is printed; both of those paths return false.
     */
    public boolean onGetVersionInfoIsUpdata(Context ctx, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int state = jsonObject.optInt("state");
            String statemsg = jsonObject.optString("message");
            if (state == 1) {
                String info = jsonObject.optString("data");
                if (info == null) {
                    return false;
                }
                JSONObject jsonObject2 = new JSONObject(info);
                String Version = jsonObject2.optString("version_num");
                // Stored before the comparison so the download address and remote version are
                // available even if the local version lookup fails.
                AccountHelper.getSP().put("downloadAppUrl", jsonObject2.optString("pack_add"));
                AccountHelper.getSP().put("remote_version", Version);
                String localversion = CommonsUtils.getVersionName(ctx);
                // Versions are compared numerically per dot-separated part, for example "3.9.1"
                // versus "3.10.0" gives < 0 and sets update_notify.
                if (compareVersion(localversion, Version) < 0) {
                    AccountHelper.getSP().put("update_notify", true);
                } else {
                    AccountHelper.getSP().put("update_notify", false);
                }
                return (jsonObject2.optBoolean("is_upgrade"));
            } else {
                ToastUtils.show(ctx, "获取服务器版本信息失败！", ToastUtils.Style.TOAST_FAILED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void versionUpdataDot(ImageView iv_versionupdata_dot) {
        //处理新增提示点
        boolean updataNotify = AccountHelper.getSP().getBoolean("update_notify");
        String click = AccountHelper.getSP().getString("update_notify_is_click");
        String remote = AccountHelper.getSP().getString("remote_version");
        // The dot is shown only when update_notify is set and the last clicked version is older
        // than the remote version.
        boolean dot = compareVersion(click, remote) < 0;
        if (updataNotify && dot) {
            iv_versionupdata_dot.setVisibility(View.VISIBLE);
        } else {
            iv_versionupdata_dot.setVisibility(View.GONE);
        }
    }

    /**
     * Splits on dots and compares part by part, treating missing parts as 0, so "1.2" equals
     * "1.2.0" and the sign of the first differing part is returned.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = Long.compare(versionPart(pa, i), versionPart(pb, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps at most 18 leading digits, which always fit in a long; "10-beta" gives 10 and
        // "rc1" gives 0.
        String digits = parts[i].trim().replaceAll("^(\\d{0,18}).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * 返回网站IconUrl
     */
    public String getWebIconUrl(String url) {
        // Returns null when the address cannot be parsed; otherwise port, path and query are
        // dropped and only protocol and host are kept.
        String iconUrl = null;
        try {
            URL u = new URL(url);
            iconUrl = u.getProtocol() + "://" + u.getHost() + "/favicon.ico";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconUrl;
    }
}
