/*
 * Shows a dialog with a title and a summary, 280dp wide, placed near the top and centered
 * horizontally. After the summary's first layout, its text is rewrapped character by character so
 * that lines too wide for the view break at the last character that fits.
 */
package com.oblefen.fastbrowser.mylibrary.utils;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.YyslBaseDialog;
import com.oblefen.fastbrowser.mylibrary.R;

public class CommonSummaryDialog extends YyslBaseDialog {
    private Context context;
    private String title;
    private String summary;
    private TextView mTvSummary;
    private TextView mTvTitle;

    public CommonSummaryDialog(@NonNull Context context, String title, String summary) {
        super(context);
        this.context = context;
        this.title = title;
        this.summary = summary;
        // mTvSummary and mTvTitle are assigned in dialogBindView, so the setText calls below work
        // only if the base constructor has already called it.
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = UIUtils.dip2px(280);
        // With TOP gravity, this margin is a fraction of the container height, so the dialog
        // starts 37% of the way down.
        layoutParams.verticalMargin = 0.37F;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(true);
        mTvSummary.setText(summary);
        mTvTitle.setText(title);

    }

    @Override
    protected View dialogBindView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.common_summary, null);
        mTvSummary = (TextView) mView.findViewById(R.id.tv_common_summary);
        // The view's width is only known after layout, so wrapping waits for the first global
        // layout.
        mTvSummary.getViewTreeObserver().addOnGlobalLayoutListener(new CommonSummaryDialog.OnTvGlobalLayoutListener());
        mTvTitle = (TextView) mView.findViewById(R.id.tv_common_title);
        return mView;
    }

    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //去掉\r后将原始文本按\n拆分成行
        final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (final String rawTextLine : rawTextLines) {
            // A line that fits is kept whole; only overlong lines are broken per character.
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度前添加换行符，这个地方不处理的话显示就会被截断了
                float lineWidth = 0;
                // On overflow a newline is inserted, the width is reset and --cnt makes the same
                // character be measured again on the new line. With a width of 100 and 40-wide
                // characters, the third raises the sum to 120, so a break goes before it and it
                // starts the next line at 40.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }

            // Each line gets a trailing newline; the last one is removed below unless the raw text
            // ended with one. Empty text thus stays empty.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removed first so that the setText below, which triggers another layout, does not run
            // the wrapping again.
            mTvSummary.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            final String newText = autoSplitText(mTvSummary);
            if (!TextUtils.isEmpty(newText)) {
                mTvSummary.setText(newText);
            }
        }
    }
}
