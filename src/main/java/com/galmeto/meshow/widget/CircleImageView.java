/*
 * Clips the normal ImageView drawing to the largest circle centred in the view, then strokes a
 * ring of borderWidth inside that circle in borderPaint's colour, white by default.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside a circle, with an optional ring around it. */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();
	protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int borderWidth;
	protected boolean circleClip = true;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f;
		// A zero radius (before layout) or clipping turned off draws a plain rectangle with no
		// ring.
		if (!circleClip || r <= 0) {
			super.onDraw(canvas);
			return;
		}
		int save = canvas.save();
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// Restored before the ring is drawn, so the stroke is not clipped.
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			// The radius shrinks by half the stroke so the ring lies inside the circle: width 100
			// and border 4 give r 50, drawn at 48, covering 46 to 50.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderWidth / 2f, borderPaint);
		}
	}
}
