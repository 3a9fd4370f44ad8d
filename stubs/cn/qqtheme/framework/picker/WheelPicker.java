// Stand-in for AndroidPicker's WheelPicker: the shared wheel settings and the content view a picker shows.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

/**
 * In AndroidPicker the pickers are dialogs opened with show(), with their own cancel and confirm
 * bar. This stub has neither, so nothing appears until the caller puts the view from
 * getContentView into a window.
 */
public abstract class WheelPicker {
    protected final Activity activity;
    protected int textSize = 16, offset = 2;
    protected boolean lineVisible = true, cycleDisable = true, fillScreen;
    private View contentView;

    public WheelPicker(Activity activity) { this.activity = activity; }

    public void setTextSize(int textSize) { this.textSize = textSize; }

    public void setOffset(int offset) { this.offset = offset; }

    public void setLineVisible(boolean lineVisible) { this.lineVisible = lineVisible; }

    public void setCycleDisable(boolean cycleDisable) { this.cycleDisable = cycleDisable; }

    public void setFillScreen(boolean fillScreen) { this.fillScreen = fillScreen; }

    /** The picker's wheels, built on first call, for the caller to place in its own window. */
    public View getContentView() {
        if (contentView == null) {
            contentView = makeCenterView();
            contentView.setLayoutParams(new FrameLayout.LayoutParams(fillScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        }
        return contentView;
    }

    protected abstract View makeCenterView();

    protected void setup(WheelView wheel) {
        wheel.setTextSize(textSize);
        wheel.setOffset(offset);
        wheel.setLineVisible(lineVisible);
        wheel.setCycleDisable(cycleDisable);
    }

    protected LinearLayout row() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    protected static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }
}
