/*
 * Keeps two matrices: baseMatrix fits the drawable into the view, and drawMatrix holds the user's
 * zoom and pan; applyMatrix multiplies them into result, pulls the picture back to the edges and
 * sets it on the view. onTouch feeds each event to the scale and gesture detectors, then pans by
 * hand while zoomed. Pinches, drags and double taps change only drawMatrix, and each change goes
 * through applyMatrix.
 */
package com.galmeto.meshow.imageviewer;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, then pinched (1x to 4x),
 * dragged while zoomed, and double-tapped to zoom to 2x and back ({@link ZoomAnimator}). A long
 * press goes to longClickListener ({@link GestureListener}).
 */
public class ZoomView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener,
		GestureDetector.OnDoubleTapListener {
	static final float MAX_SCALE = 4f, MID_SCALE = 2f;
	/**
	 * The view is held weakly, so getImageView can return null and the methods that use it check
	 * for that.
	 */
	final WeakReference<ImageView> viewRef;
	final Matrix drawMatrix = new Matrix();
	private final Matrix baseMatrix = new Matrix(), result = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	View.OnLongClickListener longClickListener;
	private float lastX, lastY;

	public ZoomView(ImageView view) {
		viewRef = new WeakReference<ImageView>(view);
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		gestureDetector = new GestureDetector(view.getContext(), new GestureListener(this));
		gestureDetector.setOnDoubleTapListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), this);
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	ImageView getImageView() {
		return viewRef.get();
	}

	/** The zoom (1 = fitted). */
	float getScale() {
		// Only the x scale of drawMatrix is read; the fit in baseMatrix is left out, so a fitted
		// picture reads 1 whatever its size.
		float[] v = new float[9];
		drawMatrix.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	/** Shows a bitmap, fitted and unzoomed. */
	public void showBitmap(android.graphics.Bitmap bitmap) {
		ImageView view = getImageView();
		if (view != null) view.setImageBitmap(bitmap);
		resetZoom();
	}

	/** Fits the picture to the view again and drops the zoom. */
	public void resetZoom() {
		ImageView view = getImageView();
		Drawable d = view == null ? null : view.getDrawable();
		baseMatrix.reset();
		drawMatrix.reset();
		// Before layout (width 0) or without a drawable the fit is skipped and baseMatrix stays
		// identity; PhotoView calls resetZoom again from onSizeChanged once the view has a size.
		if (d != null && d.getIntrinsicWidth() > 0 && view.getWidth() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** Puts the fitted and zoomed matrix on the view; a zoomed picture may not leave the view's edges. */
	void applyMatrix() {
		ImageView view = getImageView();
		if (view == null) return;
		Drawable d = view.getDrawable();
		result.set(baseMatrix);
		// drawMatrix is applied after the fit, so it works in view pixels: pinch focus points and
		// drag deltas can be used as they come.
		result.postConcat(drawMatrix);
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			result.mapRect(r);
			float dx = fix(r.left, r.right, view.getWidth()), dy = fix(r.top, r.bottom, view.getHeight());
			if (dx != 0 || dy != 0) {
				// The correction also goes into drawMatrix so it stays, and the next gesture
				// starts from the corrected position.
				drawMatrix.postTranslate(dx, dy);
				result.postTranslate(dx, dy);
			}
		}
		view.setImageMatrix(result);
	}

	private static float fix(float start, float end, int size) {
		// A picture no wider than the view is centred: size 1000, span 100 to 700 gives (1000 -
		// 600) / 2 - 100 = 100, moving it to 200 to 800. A larger one is only pushed back to an
		// edge: start 50 gives -50.
		if (end - start <= size) return (size - (end - start)) / 2 - start;
		if (start > 0) return -start;
		if (end < size) return size - end;
		return 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning needs one finger, no pinch in progress and a zoom above 1, so an unzoomed
			// picture never moves.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && getScale() > 1f) {
				drawMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// While zoomed the pager may not take the drag.
		if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale(), factor = detector.getScaleFactor();
		// Clamps the result to 1..4: at scale 3 a factor of 1.5 would give 4.5, so the factor
		// becomes 4/3 and the scale ends at 4.
		if (scale * factor > MAX_SCALE) factor = MAX_SCALE / scale;
		if (scale * factor < 1f) factor = 1f / scale;
		drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		applyMatrix();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		ImageView view = getImageView();
		if (view == null) return false;
		float scale = getScale();
		// Below about 2x a double tap zooms to 2x; at 2x or more it goes back to 1, so from 3x it
		// returns to fitted.
		float target = scale < MID_SCALE - 0.01f ? MID_SCALE : 1f;
		view.post(new ZoomAnimator(this, scale, target, e.getX(), e.getY()));
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
