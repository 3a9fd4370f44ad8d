/*
 * GridView that measures its height as AT_MOST Integer.MAX_VALUE >> 2, so it takes the full height
 * of all its rows instead of scrolling inside a smaller box.
 */
package com.oblefen.fastbrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class RecyclerGridView extends GridView {

    public RecyclerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerGridView(Context context) {
        super(context);
    }

    public RecyclerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //设置GridView全部展开


        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30-bit size field of a MeasureSpec
        // whose top two bits hold the mode. The width spec is passed on unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
