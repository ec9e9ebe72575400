package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link CircleImageView} that downloads its picture itself ({@link LoadBitmapTask}) and tells
 * its failure listener when that fails. It draws square until enableCircleClip() and without a
 * ring until enableBorder().
 */
public class CircleDownloadImageView extends CircleImageView {
	final Context context;
	OnFailureListener failureListener;
	private LoadBitmapTask task;
	private int ringWidth;
	private boolean border;

	public CircleDownloadImageView(Context context) {
		this(context, null);
	}

	public CircleDownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		circleClip = false;
	}

	public void enableCircleClip() {
		circleClip = true;
		invalidate();
	}

	public void enableBorder() {
		border = true;
		super.setBorderWidth(ringWidth);
	}

	@Override
	public void setBorderWidth(int width) {
		ringWidth = width;
		super.setBorderWidth(border ? width : 0);
	}

	/** Cancels a download that is still running. */
	public void resetProgress() {
		if (task != null) task.cancel(true);
		task = null;
	}

	public void setLoadListener(OnFailureListener listener) {
		failureListener = listener;
	}

	public void loadImage(String url) {
		resetProgress();
		task = new LoadBitmapTask(this);
		task.execute(new String[] { url });
	}
}
