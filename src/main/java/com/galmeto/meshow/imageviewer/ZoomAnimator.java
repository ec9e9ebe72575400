/*
 * Animates a ZoomView toward a target scale one frame at a time, multiplying its draw matrix about
 * a fixed pivot by a constant step each frame until the target is reached or passed.
 */
package com.galmeto.meshow.imageviewer;

import android.widget.ImageView;

final class ZoomAnimator implements Runnable
{
	private final float targetScale;
	private final float scaleStep;
	private final float pivotX;
	private final float pivotY;
	final ZoomView zoomView;

	public ZoomAnimator(ZoomView view, float from, float to, float pivotX,
			float pivotY){
		zoomView = view;
		targetScale = to;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		if (from < to)
		{
			scaleStep = 1.07f;
		}
		else
		{
			scaleStep = 0.93f;
		}
	}

	@Override
	public final void run() {
		ImageView imageView = zoomView.getImageView();
		if (imageView != null) {
			zoomView.drawMatrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
			zoomView.applyMatrix();
			float nextScale = zoomView.getScale();
			boolean autoIncrease = (scaleStep > 1.0f) && (nextScale < targetScale);
			boolean autoDecrease = (scaleStep < 1.0f) && (targetScale < nextScale);
			if (autoIncrease || autoDecrease) {
				imageView.postOnAnimation(this);
			} else {
				// The final frame cancels any overshoot: a target of 2.0 reached at 2.1 gives d =
				// 2.0 / 2.1 ≈ 0.952, which lands the scale on 2.0.
				float d = targetScale / nextScale;
				zoomView.drawMatrix.postScale(d, d, pivotX, pivotY);
				zoomView.applyMatrix();
			}
		}
	}
}
