/*
 * Draws the image through a rounded-rectangle clip the size of the view. The path and rectangle
 * fields are reused and rebuilt on each draw, so size changes need no extra handling.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with rounded corners (6 dp). */
public class RoundAngleImageView extends ImageView {
	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private final float radius;

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A density of 3 gives an 18 px corner radius.
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring keeps the clip from reaching anything drawn after the image.
		int save = canvas.save();
		rect.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
