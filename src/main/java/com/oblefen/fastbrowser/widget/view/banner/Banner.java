/*
 * Builds an auto-scrolling image carousel in code. A ViewPager fills the view, and a bottom bar
 * holds the title and the dot indicators. Callers set images, titles, style, loader and listener
 * through the chained setters, then call start, which builds the dots, attaches the adapter and
 * schedules mAutoPlay. Page changes refresh the title and dots through updateBottom. A touch
 * pauses autoplay until release, and detaching from the window cancels it.
 */
package com.oblefen.fastbrowser.widget.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.widget.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: pages through the images every 3 s (wrapping round), shows the current title
 * and a row of dots, and reports taps with the image's position. Style 0 hides the dots.
 */
public class Banner extends FrameLayout {
    /**
     * Autoplay interval in milliseconds.
     */
    private static final long DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final LinearLayout mIndicator;
    /**
     * Any object Glide can load; its size sets both the page count and the dot count.
     */
    private final List<Object> mImages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /**
     * 0 hides the dots; any other value shows one dot per image.
     */
    private int mBannerStyle = 1;
    /**
     * Optional; pages fall back to a new GlideImageLoader when it is unset.
     */
    private GlideImageLoader mImageLoader;
    private OnBannerListener mListener;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            // With one image or none, autoplay stops and does not reschedule. With 3 images the
            // pages go 0, 1, 2, then (2 + 1) % 3 = 0.
            if (mImages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size(), true);
                // Reschedules itself so the pages keep advancing every DELAY.
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        // dp(8) is the horizontal padding; the vertical padding is half of it.
        int pad = dp(8);
        mBottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        // Zero width with weight 1 lets the title fill the space left of the dots.
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIndicator = new LinearLayout(context);
        mBottomBar.addView(mIndicator);
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBottom(position);
            }
        });
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) mImages.addAll(images);
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles.clear();
        if (titles != null) mTitles.addAll(titles);
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        // Drops any pending autoplay, so a repeated start does not stack a second loop.
        removeCallbacks(mAutoPlay);
        mIndicator.removeAllViews();
        // Style 0 ends the loop at once, which leaves the indicator empty.
        for (int i = 0; i < mImages.size() && mBannerStyle != 0; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            mIndicator.addView(dot, lp);
        }
        // A fresh adapter picks up the current image list.
        mViewPager.setAdapter(new ImagePagerAdapter());
        // Sets the bar for the first page, since the listener only reacts to later page changes.
        updateBottom(0);
        postDelayed(mAutoPlay, DELAY);
        return this;
    }

    private void updateBottom(int position) {
        // A missing or null title for this position clears the text and makes the bar transparent.
        // Otherwise the bar gets a translucent black background.
        boolean hasTitle = position < mTitles.size() && mTitles.get(position) != null;
        mTitleView.setText(hasTitle ? mTitles.get(position) : "");
        mBottomBar.setBackgroundColor(hasTitle ? 0x66000000 : Color.TRANSPARENT);
        // Each dot gets a new oval: white for the current page, translucent white for the rest.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(d);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down stops autoplay; lifting or cancelling schedules it again after DELAY.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(mAutoPlay, DELAY);
        }
        // Events still reach the pager, so swiping keeps working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting runnable once the view leaves the window.
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 3, dp(6) = (int)(18 + 0.5) = 18; at density 1.5,
        // dp(6) = (int)(9 + 0.5) = 9.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GlideImageLoader loader = mImageLoader != null ? mImageLoader : new GlideImageLoader();
            ImageView imageView = loader.createImageView(getContext());
            loader.displayImage(getContext(), mImages.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the page index, which is the image's index in mImages.
                    if (mListener != null) mListener.OnBannerClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
