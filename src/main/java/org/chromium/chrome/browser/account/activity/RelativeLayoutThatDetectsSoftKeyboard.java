/*
 * Root layout that infers soft-keyboard visibility from its own measured height. On each measure
 * pass where the height differs from the last one, it subtracts the height from the screen height
 * minus the visible frame's top. A gap of more than a quarter of the screen counts as the keyboard
 * being shown. It then reports an estimated keyboard height and that flag to the listener before
 * measuring normally. The context is cast to Activity, so the layout must be inflated in one.
 */
package org.chromium.chrome.browser.account.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.chromium.base.Log;
import org.chromium.chrome.browser.yyw.view.RootLayoutForInputMode;

/**
 * Determines if the keyboard is visible
 */
public class RelativeLayoutThatDetectsSoftKeyboard extends RootLayoutForInputMode {

    public interface KeyboardListener {
        void onSoftKeyboardShown(int keyboardHeight, boolean keyboardShowing);
    }

    private int mPrevHeight;
    private KeyboardListener listener;
    /**
     * Reused on every measure pass to receive the visible display frame.
     */
    Rect rect = new Rect();
    private boolean mKeyboardShowing = false;
    /**
     * Height with the keyboard hidden. It is taken from the first measure and refreshed whenever a
     * changed height is judged hidden.
     */
    private int mKeyboardHideHeight;
    InputMethodManager imm;

    public RelativeLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Setting a listener makes the layout clickable, so taps on empty areas are consumed here;
        // the handler itself does nothing.
        RelativeLayoutThatDetectsSoftKeyboard.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public KeyboardListener getKeyboardListener() {
        return listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("RelativeLayoutThatDetectsSoftKeyboard","begin widthMeasureSpec = "+widthMeasureSpec
                +"heightMeasureSpec = "+heightMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mKeyboardHideHeight <= 0) {// 初始的容器高度
            mKeyboardHideHeight = height;
        }
        //判断软键盘是否打开或隐藏
        Log.i("RelativeLayoutThatDetectsSoftKeyboard","mPrevHeight = "+mPrevHeight
                +"height = "+height);
        // Equal heights skip detection and the callback, so the listener only hears about changes.
        if (mPrevHeight != height) {//容器高度变化了
            Activity activity = (Activity) getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            Log.i("RelativeLayoutThatDetectsSoftKeyboard","statusBarHeight = "
                    +statusBarHeight+"screenHeight = "+screenHeight);

            // Example: screen 1920, frame top 72, height 1848 gives diff 0, so hidden. Height 1000
            // gives diff 848, which exceeds 1920/4 = 480, so showing.
            final int diff = (screenHeight - statusBarHeight) - height;
            Log.i("RelativeLayoutThatDetectsSoftKeyboard","diff = "+diff);

            mKeyboardShowing = diff > screenHeight / 4;// 高度差超过屏幕四分之一视为软键盘已打开
            Log.i("RelativeLayoutThatDetectsSoftKeyboard","mKeyboardShowing = "
                    +mKeyboardShowing);
            int keyboardHeight = -1;
            // On the first change mPrevHeight is still 0, so keyboardHeight stays -1, yet the
            // listener is still called with the flag.
            if (height == 0 || mPrevHeight == 0) { // 可跳过, 不处理
            } else if (mKeyboardShowing) {
                // The distance from the hidden baseline, e.g. 1848 - 1000 = 848.
                keyboardHeight = Math.abs(mKeyboardHideHeight - height);
            } else {
                // When hidden, the estimate is the change from the previous height. The baseline
                // also moves to the current height so later estimates measure from the new full
                // size.
                keyboardHeight = Math.abs(height - mPrevHeight);
                if (mKeyboardHideHeight != height) {
                    mKeyboardHideHeight = height;
                }
            }

            // Stored before notifying, so a repeat measure at this height does not report again.
            mPrevHeight = height;
            if (listener != null) {
                listener.onSoftKeyboardShown(keyboardHeight,mKeyboardShowing);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
