/*
 * Clips this frame layout's children to rounded corners, and each corner can have its own radius.
 * The constructor reads the radii from XML. A shared radius is the default for any corner that is
 * not set on its own, and without attributes all four stay 0, so nothing is clipped. On each draw
 * the children are rendered into an offscreen layer. For every corner with a positive radius, a
 * DST_OUT paint then erases the wedge outside its quarter circle before the layer is composited
 * back.
 */
package com.oblefen.fastbrowser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundAngleFrameLayout extends FrameLayout {
	
	private float topLeftRadius;
	private float topRightRadius;
	private float bottomLeftRadius;
	private float bottomRightRadius;
	private Paint roundPaint;
	private Paint imagePaint;

	public RoundAngleFrameLayout(Context context) {
		this(context, null);
	}

	public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if(attrs != null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
			float defradius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0);
			// Each corner falls back to the shared radius, so radius=8dp with topLeftRadius=0
			// rounds only the other three corners.
			topLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, defradius);
			topRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, defradius);
			bottomLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, defradius);
			bottomRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, defradius);
			typedArray.recycle();
		}
		
		roundPaint = new Paint();
		roundPaint.setColor(Color.WHITE);
		roundPaint.setAntiAlias(true);
		roundPaint.setStyle(Paint.Style.FILL);
		// DST_OUT clears destination pixels wherever this paint covers, so only its alpha matters,
		// not the white color.
		roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		imagePaint = new Paint();
		imagePaint.setXfermode(null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		RectF rectf = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
		// The layer keeps the erasing confined to the children's pixels; without it the corners
		// would cut through whatever lies beneath this view. Children must be drawn before the
		// corner paths.
		canvas.saveLayer(rectf, this.imagePaint, Canvas.ALL_SAVE_FLAG);
		super.dispatchDraw(canvas);
		drawTopLeft(canvas);
		drawTopRight(canvas);
		drawBottomLeft(canvas);
		drawBottomRight(canvas);
		canvas.restore();
	}

	private void drawTopLeft(Canvas canvas) {
		if(topLeftRadius > 0){
			Path path = new Path();
			// For radius 20 the path goes (0,20) to (0,0) to (20,0), then the arc in the 40x40 box
			// starts at its top point (-90°) and sweeps back 90° to (0,20), leaving only the wedge
			// outside the curve.
			path.moveTo(0, topLeftRadius);
			path.lineTo(0, 0);
			path.lineTo(topLeftRadius, 0);
			path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
			path.close(); 
			canvas.drawPath(path, roundPaint);
		}
	}

	private void drawTopRight(Canvas canvas) {
		if(topRightRadius > 0){
			int width = getWidth();
			Path path = new Path();
			path.moveTo(width - topRightRadius, 0);
			path.lineTo(width, 0);
			path.lineTo(width, topRightRadius);
			// The arc starts at the box's right point (width, r) and sweeps -90° up to its top
			// point (width - r, 0).
			path.arcTo(new RectF(width - topRightRadius*2, 0, width, topRightRadius*2), 0, -90);
			path.close(); 
			canvas.drawPath(path, roundPaint);
		}
	}

	private void drawBottomLeft(Canvas canvas) {
		if(bottomLeftRadius > 0){
			int height = getHeight();
			Path path = new Path();
			path.moveTo(0, height - bottomLeftRadius);
			path.lineTo(0, height);
			path.lineTo(bottomLeftRadius, height);
			path.arcTo(new RectF(0, height - bottomLeftRadius*2, bottomLeftRadius*2, height), 90, 90);
			path.close(); 
			canvas.drawPath(path, roundPaint);
		}
	}

	private void drawBottomRight(Canvas canvas) {
		if(bottomRightRadius > 0){
			int height = getHeight();
			int width = getWidth();
			Path path = new Path();
			path.moveTo(width - bottomRightRadius, height);
			path.lineTo(width, height);
			path.lineTo(width, height - bottomRightRadius);
			path.arcTo(new RectF(width - bottomRightRadius*2, height - bottomRightRadius*2, width, height), 0, 90);
			path.close(); 
			canvas.drawPath(path, roundPaint);
		}
	}
}
