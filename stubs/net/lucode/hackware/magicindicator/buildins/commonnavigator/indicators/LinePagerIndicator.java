// Stand-in for MagicIndicator's LinePagerIndicator: a (rounded) line under the selected tab that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_NORMAL = 0;
    /**
     * The library also has MODE_WRAP_CONTENT, which this stub lacks; any mode other than
     * MODE_EXACTLY spans the tab's full bounds here.
     */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_NORMAL;
    private float mLineHeight, mLineWidth, mRoundRadius;
    private List<Integer> mColors;
    private List<PositionData> mPositions;
    private int mPosition;
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPositions.isEmpty()) return;
        int last = mPositions.size() - 1;
        PositionData cur = mPositions.get(Math.min(mPosition, last)), next = mPositions.get(Math.min(mPosition + 1, last));
        float l1 = cur.mLeft, r1 = cur.mRight, l2 = next.mLeft, r2 = next.mRight;
        if (mMode == MODE_EXACTLY) {
            l1 = cur.horizontalCenter() - mLineWidth / 2; r1 = l1 + mLineWidth;
            l2 = next.horizontalCenter() - mLineWidth / 2; r2 = l2 + mLineWidth;
        }
        if (mColors != null && !mColors.isEmpty()) {
            int c1 = mColors.get(mPosition % mColors.size()), c2 = mColors.get((mPosition + 1) % mColors.size());
            mPaint.setColor((Integer) new ArgbEvaluator().evaluate(mOffset, c1, c2));
        }
        // The line moves linearly between the two tabs here, with no y offset. The library can use
        // separate start and end interpolators, so the line can stretch while it moves.
        mRect.set(l1 + (l2 - l1) * mOffset, getHeight() - mLineHeight, r1 + (r2 - r1) * mOffset, getHeight());
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) { onPageScrolled(position, 0f, 0); }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        invalidate();
    }

    public void setColors(Integer... colors) { mColors = Arrays.asList(colors); invalidate(); }

    public void setMode(int mode) { mMode = mode; invalidate(); }

    public void setRoundRadius(float roundRadius) { mRoundRadius = roundRadius; invalidate(); }

    public void setLineWidth(float lineWidth) { mLineWidth = lineWidth; invalidate(); }

    public void setLineHeight(float lineHeight) { mLineHeight = lineHeight; invalidate(); }
}
