/*
 * Image view that outlines its clip bounds with a green-yellow stroke while it is in the selected
 * state.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;

public class SelectableImageView extends ImageView {

	private static final int strokeWidth = (int) (3 * AppPaths.density);
	private static final int strokeColor = Color.parseColor("#B8DE44");
	private boolean selected;
	private Paint paint = new Paint();
	
	public SelectableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the rectangle's edge and its outer half falls outside the clip,
		// so doubling the width leaves a visible border of strokeWidth.
		paint.setStrokeWidth(strokeWidth * 2);
	}

	public SelectableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("DrawAllocation") 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reads the view's own selected state, so setSelected controls whether the outline is
		// drawn on the next draw.
		if (isSelected()) {
			canvas.drawRect(canvas.getClipBounds(), paint);
		}
	}

}
