/*
 * Static UI helpers: YcUtils unit conversions, a cached screen size, and a recursive invalidate
 * before drawing a view onto a canvas. They also compute a view's offset within an ancestor and
 * look up resources through BaseApplication's app context. The rest check phone, code and email
 * input, show or hide the soft keyboard, and wire a clear icon to an EditText. Screen width and
 * height are cached in static fields once they are nonzero, and nothing here resets them.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UI工具
 */

public class UIUtils {

    public static int dip2px(float dpValue) {
        return com.yc.yclibrary.YcUtils.dp2px(dpValue);
    }

    public static int px2dp(float pxValue) {
        return com.yc.yclibrary.YcUtils.px2dp(pxValue);
    }

    public static int px2sp(float pxValue) {
        return com.yc.yclibrary.YcUtils.px2sp(pxValue);
    }

    public static int sp2px(float spValue) {
        return com.yc.yclibrary.YcUtils.sp2px(spValue);
    }


    /**
     * 0 means not yet measured; with a null context the method returns 0 and measures again on the
     * next call.
     */
    private static int screenWidth = 0;
    public static int getWidth(Context context) {
        if (screenWidth==0){
            if(context != null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
            }
        }
        return screenWidth;
    }

    private static int screenHeight;
    /**
     * Reference design size; only the ratio height/width is used.
     */
    private static final float width = 1080f;
    private static final float height = 1920f;
    // 高度按 1080x1920 的宽高比由屏幕宽度推算
    public static int getHeight(Context context) {
        // Example: a 720 px width gives 720*1920/1080 = 1280. If the width is still 0 because the
        // context was null, the height stays 0 and is recomputed later.
        if (screenHeight==0){

            screenHeight = (int) (getWidth(context)*height/width);
        }
        return screenHeight;
    }



    /**
     * Invalidates depth first, descending only into VISIBLE children, so INVISIBLE or GONE
     * children and their subtrees are not invalidated.
     */
    private static void recursiveInvalidate(View view) {
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup vpg = (ViewGroup) view;
            final int count = vpg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vpg.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    recursiveInvalidate(child);
                }
            }
        }
    }

    public static void captureBitmap(View v, Canvas bitmapCanvas) {
        // The tree is invalidated before draw so every visible view renders again onto the
        // caller's canvas.
        recursiveInvalidate(v);
        v.draw(bitmapCanvas);
    }

    /**
     * 获取view相对于 ancestor的偏移量。
     *
     * @param ancestor
     * @param v
     * @param offset   store data in x,y  0,1
     */
    public static void getRelativeLayoutPosition(View ancestor, View v, int[] offset) {
        // The array is reset so callers can reuse it; the loop sums getLeft/getTop of v and each
        // parent, stopping before ancestor. ancestor must enclose v, or the walk climbs to the
        // top, where a parent that is not a View makes the cast throw.
        offset[0] = 0;
        offset[1] = 0;
        while (v != null && v != ancestor) {
            offset[0] += v.getLeft();
            offset[1] += v.getTop();
            v = (View) v.getParent();
        }
    }


    /**
     * 获取view相对于 ancestor的偏移量。
     *
     * @param ancestor
     * @param v
     * @param offset   store data in x,y  0,1
     */
    public static void getRelativeDrawPosition(View ancestor, View v, int[] offset) {
        // Same walk but with getX/getY, which include translation, so it reports the drawn
        // position rather than the layout position. Each float is truncated as it is added into
        // the int array.
        offset[0] = 0;
        offset[1] = 0;
        while (v != null && v != ancestor) {
            offset[0] += v.getX();
            offset[1] += v.getY();
            v = (View) v.getParent();
        }
    }


    /**
     * The cast is unchecked, so the caller's target type must match the view's class, or a
     * ClassCastException occurs at the assignment.
     */
    public static <T extends View> T $(View v, @IdRes int id) {

        return (T) v.findViewById(id);

    }

    /**
     * Every resource helper below resolves against this application context, so BaseApplication
     * must have its context set first.
     */
    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int strId) {
        return getResources().getString(strId);
    }


    public static String[] getStringArray(int strArray) {
        return getResources().getStringArray(strArray);
    }

    public static int getDimens(int dimensId) {

        return getResources().getDimensionPixelSize(dimensId);
    }

    public static Drawable getDrawable(int drawableId) {
        return getResources().getDrawable(drawableId);
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static ColorStateList getColorStateList(int id) {
        return getResources().getColorStateList(id);
    }

    public static boolean isPhoneNumber(Context context, String mobiles) {
        // Empty input shows a toast and returns false; non-empty input that fails the pattern
        // returns false with no toast.
        if (TextUtils.isEmpty(mobiles)) {
            ToastUtils.show(context, "请输入正确的手机号码");
            return false;
        }

        // Accepts exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more, so a number whose
        // second digit is 6 fails.
        return mobiles.matches("[1][3578]\\d{9}");
    }

    public static boolean isVerificaCode(String code, int size) {
        // Null, empty or wrong-length codes return false; the characters themselves are not
        // checked.
        return !TextUtils.isEmpty(code) && code.length() == size;
    }

    public static boolean isEmail(String email) {
        if (null == email || "".equals(email)) return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); //复杂匹配
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /**
     * show soft keyboard, retrying every 100ms up to 10 times on failure
     *
     * @param v focused View
     */
    public static void showKeyboard(final View v) {

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread.
        final Handler handler = new Handler();
        final AtomicInteger attemptCount = new AtomicInteger();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Disk reads are permitted only around showSoftInput, and the finally block
                // restores the previous policy on both the success and retry paths.
                StrictMode.ThreadPolicy originalThreadPolicy = StrictMode.allowThreadDiskReads();

                try {
                    imm.showSoftInput(v, 0);
                } catch (IllegalArgumentException e) {
                    // Only IllegalArgumentException triggers a retry; the counter allows 10
                    // retries after the first try, so there are at most 11 attempts about 100 ms
                    // apart.
                    if (attemptCount.incrementAndGet() <= 10) {
                        handler.postDelayed(this, 100);
                    } else {
                        Log.e("UiUtils", "Unable to open keyboard.  Giving up.", e);
                    }
                } finally {
                    StrictMode.setThreadPolicy(originalThreadPolicy);
                }
            }
        };
        // The first attempt runs synchronously, and only retries are posted to the handler.
        runnable.run();
    }

    /**
     * Returns the input method manager's own result, and false when the view has no context.
     */
    public static boolean hideKeyboard(View v) {
        if (v.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {
            return false;
        }
    }

    /**
     * 判断是否有字符清空按钮
     *
     * @param editText
     * @param ivTextClean
     */
    public static void editTextIsClean(final EditText editText, final ImageView ivTextClean, final OnSimpleClickListener onClickListener) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility changes only on transitions: text appearing shows a GONE icon, and
                // clearing hides a VISIBLE icon and then reports onCallBack(null) once.
                if (editText != null && editText.length() > 0) {
                    if (ivTextClean != null && ivTextClean.getVisibility() == View.GONE)
                        ivTextClean.setVisibility(View.VISIBLE);

                } else {
                    if (ivTextClean != null && ivTextClean.getVisibility() == View.VISIBLE) {
                        ivTextClean.setVisibility(View.GONE);

                        onClickListener.onCallBack(null);
                    }
                }
            }
        });

        // ivTextClean and onClickListener must be non-null here. The tap only forwards the icon
        // view to the listener, so clearing the text is the listener's job.
        ivTextClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onCallBack(v);
            }
        });
    }

}
