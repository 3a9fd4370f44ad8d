/*
 * Builds a PopupWindow from a layout and shows it beside an anchor view at one of five vertical
 * and five horizontal placements. Setters only record options; createPopup() copies them into a
 * new PopupWindow, and showAtAnchorView creates it on first use, measures the content itself and
 * turns the two gravity codes into showAsDropDown offsets. setContentView must come before
 * createPopup or a show, since both use the inflated view. After creation, only width and the
 * dismiss listener still reach the window.
 */
package com.oblefen.fastbrowser.widget.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * PopupWindow built in steps: setContentView(layout) ... createPopup(), then shown next to an
 * anchor view. Vertical position: 0 centre on anchor, 1 above, 2 below, 3 top edges aligned,
 * 4 bottom edges aligned. Horizontal: 0 centre, 1 left of, 2 right of, 3 left edges aligned,
 * 4 right edges aligned.
 */
public class YyslPopupWindow {
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Marks that the width came from setWidth, so a later setContentView keeps it; height has no
     * such guard and always follows the layout.
     */
    private boolean mWidthSet;
    private int mAnimationStyle;
    private boolean mFocusAndOutsideEnable = true;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public YyslPopupWindow(Context context) {
        mContext = context;
    }

    public YyslPopupWindow setContentView(int layoutId) {
        // Inflating against a throwaway FrameLayout with attach false makes the layout root's own
        // width and height available as LayoutParams.
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        if (lp != null) {
            if (!mWidthSet) mWidth = lp.width;
            mHeight = lp.height;
        }
        return this;
    }

    public YyslPopupWindow setWidth(int width) {
        mWidth = width;
        mWidthSet = true;
        if (mPopupWindow != null) mPopupWindow.setWidth(width);
        return this;
    }

    public YyslPopupWindow setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public YyslPopupWindow setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public YyslPopupWindow createPopup() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        // Outside-touch dismissal relies on the popup having a background on older platforms;
        // colour 0 keeps it fully transparent.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The field is read at dismiss time, so a listener set after createPopup is still
                // called.
                if (mOnDismissListener != null) mOnDismissListener.onDismiss();
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity, 0, 0);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (mPopupWindow == null) createPopup();
        // A fixed positive width is measured exactly and MATCH_PARENT uses the root view's width;
        // anything else is unspecified. Height is always unspecified, and the measured size serves
        // only for the offsets below.
        int widthSpec = mWidth > 0 ? View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY)
                : mWidth == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContentView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        int offY;
        // showAsDropDown puts the popup's top-left at the anchor's bottom-left plus the offsets.
        // With anchor height 40 and popup height 100: above -140, below 0, top edges aligned -40,
        // bottom edges aligned -100, centre -70. Any unknown code centres.
        switch (vertGravity) {
            case 1: offY = -(anchor.getHeight() + h); break;
            case 2: offY = 0; break;
            case 3: offY = -anchor.getHeight(); break;
            case 4: offY = -h; break;
            default: offY = -(anchor.getHeight() + h) / 2; break;
        }
        int offX;
        // With anchor width 200 and popup width 120: left of -120, right of 200, left edges
        // aligned 0, right edges aligned 80, centre 40.
        switch (horizGravity) {
            case 1: offX = -w; break;
            case 2: offX = anchor.getWidth(); break;
            case 3: offX = 0; break;
            case 4: offX = anchor.getWidth() - w; break;
            default: offX = (anchor.getWidth() - w) / 2; break;
        }
        mPopupWindow.showAsDropDown(anchor, offX + x, offY + y);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }
}
