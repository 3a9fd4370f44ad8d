/*
 * Full-screen advertisement page that closes when its text view is tapped, and shows a
 * tablet-specific image on tablets. onCreate reads the theme's window animation style and, from
 * it, the activity close enter and exit animations. finish then applies these, so this activity
 * closes with the theme's usual close transition.
 */
package org.chromium.chrome.browser.yyw.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.ui.base.DeviceFormFactor;

public class PopAdvertisementActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvPopHelp;
    private ImageView mIvPopHelp;
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_advertisement);
        //背景图片
        mTvPopHelp = (TextView) findViewById(R.id.tv_activity_pop_help);
        mIvPopHelp = (ImageView) findViewById(R.id.iv_activity_pop_help);

        mTvPopHelp.setOnClickListener(this);
        if (DeviceFormFactor.isTablet(this)){
            mIvPopHelp.setImageResource(R.drawable.pop_helps_pad);
        }

        //动画效果的制定
        TypedArray activityStyle = getTheme()
                .obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle });
        // The style id comes from one lookup, and the two animation attributes from a second
        // lookup inside that style. Each TypedArray is recycled once read, and a missing attribute
        // yields 0.
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
        activityStyle.recycle();

        activityStyle = getTheme()
                .obtainStyledAttributes(windowAnimationStyleResId, new int[] {
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation });
        activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
        activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
        activityStyle.recycle();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // Applying the override in finish covers the tap handler and any other path that calls
        // finish; an id of 0 means no animation for that side.
        super.finish();

        // 设置Activity的关闭动画
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
