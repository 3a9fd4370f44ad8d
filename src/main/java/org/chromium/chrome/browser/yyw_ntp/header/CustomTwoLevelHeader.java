/*
 * Pull-to-refresh header for SmoothRefreshLayout that inflates one title and five images into
 * itself, then only changes their text, visibility and one animation as the refresh layout calls
 * back. onReset and onRefreshPrepare set the first title, onRefreshPositionChanged moves between
 * three display states kept in mStatus during a drag, and onRefreshBegin starts an image animation
 * that onRefreshComplete clears. Several callbacks pick between a string resource and a literal by
 * srl.h().
 */
package org.chromium.chrome.browser.yyw_ntp.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.dkzwm.smoothrefreshlayout.SmoothRefreshLayout;
import me.dkzwm.smoothrefreshlayout.TwoLevelSmoothRefreshLayout;
import me.dkzwm.smoothrefreshlayout.extra.a_2;
import me.dkzwm.smoothrefreshlayout.indicator.IIndicator;
import me.dkzwm.smoothrefreshlayout.indicator.c;

import org.chromium.chrome.R;

public class CustomTwoLevelHeader extends FrameLayout implements a_2 {


    private Context mContext;
    protected TextView mTextViewTitle;
    protected ImageView mImageView_rorate;
    protected ImageView mImageView_yuan;
    protected ImageView mImageView_la;
    protected ImageView mImageView_lase;
    protected ImageView mImageView_shuaxin;
    /**
     * Last state applied by onRefreshPositionChanged (1, 2 or 4); each branch there checks it
     * first, so views and text are rewritten only on a change of state, not on every move.
     */
    private byte mStatus = 1;

    public CustomTwoLevelHeader(Context context) {
        this(context, null);
    }

    public CustomTwoLevelHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTwoLevelHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // With a non-null root, inflate attaches the layout's children to this FrameLayout and
        // returns this, so the lookups below search this view's own children.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_custom_two_level_header,
                this);
        mTextViewTitle = (TextView) headView.findViewById(R.id.textView_two_level_header_title);
        mImageView_rorate = (ImageView) headView.findViewById(R.id.imageview_two_level_header_rorate);
        mImageView_yuan =(ImageView) headView.findViewById(R.id.imageview_two_level_header_yuan);
        mImageView_la = (ImageView) headView.findViewById(R.id.imageview_two_level_header_la);
        mImageView_lase = (ImageView) headView.findViewById(R.id.imageview_two_level_header_lase);
        mImageView_shuaxin = (ImageView) headView.findViewById(R.id.imageview_two_level_header_shuaxin);
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getCustomHeight() {
        return 0;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onReset(SmoothRefreshLayout srl) {
        // Shows again the two images that the state-4 branch hides or removes, so a new pull
        // starts with them visible; mStatus is left as it was.
        mImageView_shuaxin.setVisibility(VISIBLE);
        mImageView_lase.setVisibility(VISIBLE);
        if (srl.h()) {
            mTextViewTitle.setText(R.string.sr_pull_down_to_refresh);
        } else {
            mTextViewTitle.setText("下拉以刷新");
        }
    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout srl) {
        if (srl.h()) {
            mTextViewTitle.setText(R.string.sr_pull_down_to_refresh);
        } else {
            mTextViewTitle.setText("下拉以刷新");
        }
    }

    @Override
    public void onRefreshBegin(SmoothRefreshLayout srl, IIndicator indicator) {
        mTextViewTitle.setVisibility(VISIBLE);
        mImageView_rorate.setVisibility(VISIBLE);
        // Loaded anew on each refresh; setting a linear interpolator replaces whatever the
        // resource sets, so the animation runs at a constant rate.
        Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        mImageView_rorate.startAnimation(animation);
        mTextViewTitle.setText("正在刷新…");
    }

    @Override
    public void onRefreshComplete(SmoothRefreshLayout srl, boolean isSuccessful) {
        mTextViewTitle.setVisibility(VISIBLE);
        // Stops the animation started in onRefreshBegin; the image stays visible.
        mImageView_rorate.clearAnimation();
        mTextViewTitle.setText("更新完成");
    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout srl, byte status, IIndicator indicator) {
        int currentPos = indicator.m();
        // The two-level range from O() and N() is checked only for a TwoLevelSmoothRefreshLayout
        // whose u() is true with a c indicator; otherwise control goes straight to the g()
        // threshold.
        if (srl instanceof TwoLevelSmoothRefreshLayout
                && ((TwoLevelSmoothRefreshLayout) srl).u()
                && indicator instanceof c) {
            c ptrIndicator = (c) indicator;
            int mOffsetToTwoLevel = ptrIndicator.O();
            int mOffsetToKeepTwoLevelHeader = ptrIndicator.N();
            // With O() = 100 and N() = 200, and with a() true and status 2: currentPos 150 enters
            // state 4, the first time only, and returns; 250 returns unchanged; exactly 200
            // matches neither branch and falls through to the g() checks.
            if (currentPos < mOffsetToKeepTwoLevelHeader && currentPos >= mOffsetToTwoLevel
                    && indicator.a() && status == 2) {
                if (mStatus != 4) {
                    mTextViewTitle.setText("松开手指刷新");
                    mImageView_shuaxin.setVisibility(INVISIBLE);//隐藏刷新图片，显示可以刷新的图片
                    mImageView_rorate.setVisibility(VISIBLE);
                    mImageView_lase.setVisibility(GONE);
                    mStatus = 4;
                }
                return;
            } else if (currentPos > mOffsetToKeepTwoLevelHeader && indicator.a()
                    && status == 2) {
                return;
            }
        }
        // With g() = 60, and with a() true and status 2: currentPos 40 switches to state 1 and 80
        // to state 2, each only if not already there; exactly 60 changes nothing. Both branches
        // show the images again after state 4.
        int mOffsetToRefresh = indicator.g();
        if (currentPos < mOffsetToRefresh && mStatus != 1&& indicator.a() && status == 2) {
            mStatus = 1;
            mImageView_shuaxin.setVisibility(VISIBLE);
            mImageView_lase.setVisibility(VISIBLE);
            if (srl.h()) {
                mTextViewTitle.setText("下拉刷新");
                mImageView_rorate.setVisibility(VISIBLE);
            } else {
                mTextViewTitle.setText("下拉以刷新");
                mImageView_rorate.setVisibility(VISIBLE);
            }
        } else if (currentPos > mOffsetToRefresh && mStatus != 2 && indicator.a() && status == 2) {
            mStatus = 2;
            mImageView_shuaxin.setVisibility(VISIBLE);
            mImageView_lase.setVisibility(VISIBLE);
            // The title changes for state 2 only when srl.h() is false; otherwise the state-1 text
            // stays.
            if (!srl.h()) {
                mTextViewTitle.setText("释放刷新");
                mImageView_rorate.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onTwoLevelRefreshBegin(TwoLevelSmoothRefreshLayout srl, IIndicator indicator,
                                       c ptrIndicator) {
        // Only the title changes here; the image animation starts only in onRefreshBegin.
        mTextViewTitle.setText("正在刷新…");
    }

    @Override
    public void onFingerUp(SmoothRefreshLayout srl, IIndicator indicator) {

    }
}
