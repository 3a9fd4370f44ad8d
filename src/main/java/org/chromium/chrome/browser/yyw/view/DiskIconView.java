/*
 * Builds a clickable, centred tile that inflates a layout holding an icon and a title, then
 * adjusts both from the screen orientation and from XML attributes. The constructor runs init,
 * which first sets start margins based on whether the default display is wider than it is tall. It
 * then reads the DiskIconView styleable attributes for text, icon, colour, size, top margin and
 * single-line mode, and applies the size and colour last. After construction, setIcon and setText
 * replace the icon and title, and getIconImageView exposes the image view to callers.
 */
package org.chromium.chrome.browser.yyw.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

public class DiskIconView extends RelativeLayout {
    private ImageView iconImageView;
    private TextView  titleTextView;

    public DiskIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        setGravity(Gravity.CENTER);
        // Attaching to this view puts the layout's children directly inside it, so the
        // findViewById calls below can find them; if either id is missing from that layout, the
        // field is null and the later layout-param casts fail.
        LayoutInflater.from(context).inflate(R.layout.layout_of_disk_list_item, this,
                true);
        iconImageView = (ImageView) this.findViewById(R.id.disk_icon);
        titleTextView = (TextView) this.findViewById(R.id.disk_text);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // 检测屏幕的方向：纵向或横向
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Orientation is judged once, here in the constructor, by comparing display width and
        // height, so the margins set below match the screen as it was when the view was built.
        boolean isLandscape = windowManager.getDefaultDisplay().getWidth() > windowManager.getDefaultDisplay()
                .getHeight();
        // In landscape, both icon and title get the same 50dp start margin.
        if (isLandscape) {// 横向
            LayoutParams textViewLayoutParams = (LayoutParams) titleTextView.getLayoutParams();
            LayoutParams imageViewLayoutParams = (LayoutParams) iconImageView.getLayoutParams();
            textViewLayoutParams.setMarginStart(CommonsUtils.dip2px(context, 50));
            imageViewLayoutParams.setMarginStart(CommonsUtils.dip2px(context, 50));
            iconImageView.setLayoutParams(imageViewLayoutParams);
            titleTextView.setLayoutParams(textViewLayoutParams);
        } else {// 竖向
            LayoutParams textViewLayoutParams = (LayoutParams) titleTextView.getLayoutParams();
            LayoutParams imageViewLayoutParams = (LayoutParams) iconImageView.getLayoutParams();
            textViewLayoutParams.setMarginStart(CommonsUtils.dip2px(context, 5));
            imageViewLayoutParams.setMarginStart(CommonsUtils.dip2px(context, 18));
            iconImageView.setLayoutParams(imageViewLayoutParams);
            titleTextView.setLayoutParams(textViewLayoutParams);
        }

        // The default title size is 13sp in pixels, scaled by the display's scaledDensity and
        // truncated; for example, at a scale of 2.0 it becomes 26px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics);
        ColorStateList textColor = ColorStateList.valueOf(0xff666666);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiskIconView);
        // The loop covers only the attributes actually given in XML, so for any attribute left
        // out, the defaults above stay in force.
        int indexCount = a.getIndexCount();

        for (int index = 0; index < indexCount; index++) {
            if (a.getIndex(index) == R.styleable.DiskIconView_android_text) {
                // Each branch reads by the styleable constant rather than by the loop index; this
                // works because getIndex just returned that same constant.
                CharSequence text = a.getText(R.styleable.DiskIconView_android_text);
                titleTextView.setText(text);
            } else if (a.getIndex(index) == R.styleable.DiskIconView_android_src) {
                Drawable drawable = a.getDrawable(R.styleable.DiskIconView_android_src);
                iconImageView.setImageDrawable(drawable);
            } else if (a.getIndex(index) == R.styleable.DiskIconView_android_textColor) {
                textColor = a.getColorStateList(R.styleable.DiskIconView_android_textColor);
            } else if (a.getIndex(index) == R.styleable.DiskIconView_android_textSize) {
                int defaultValue = size;
                size = a.getDimensionPixelSize(R.styleable.DiskIconView_android_textSize, defaultValue);
            } else if (a.getIndex(index) == R.styleable.DiskIconView_textMarginTop) {
                // The fallback of 5 is already in pixels, because getDimensionPixelSize returns
                // pixels.
                int defaultValue = 5;
                int marginTop = a.getDimensionPixelSize(R.styleable.DiskIconView_textMarginTop, defaultValue);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
                // Converting with the PX unit returns marginTop unchanged, so the attribute's
                // pixel value becomes the top margin as is.
                layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, marginTop,
                        getResources().getDisplayMetrics());
                titleTextView.setLayoutParams(layoutParams);
            } else if (a.getIndex(index) == R.styleable.DiskIconView_android_singleLine) {
                titleTextView.setSingleLine(a.getBoolean(R.styleable.DiskIconView_android_singleLine, false));
            }
        }
        // The TypedArray goes back to the system here, so it must not be read after this line.
        a.recycle();

        // The size is already in pixels, so the PX unit stops it being scaled a second time; it is
        // applied after the loop so a textSize attribute wins wherever it appears in the XML.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // The title colour defaults to opaque grey 0xff666666 and is replaced if android:textColor is set.
        titleTextView.setTextColor(textColor);
    }

    /**
     * Replaces whatever icon android:src set at construction.
     */
    public void setIcon(int resId) {
        iconImageView.setImageResource(resId);
    }

    public void setText(String title) {
        titleTextView.setText(title);
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

}
