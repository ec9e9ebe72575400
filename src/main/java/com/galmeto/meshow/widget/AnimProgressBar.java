/*
 * Builds a centred vertical layout holding a frame with a fixed inner image under a rotating outer
 * ring, plus a hidden message line, and switches between a loading state and a failed state.
 * showLoading and setErrorText set the failed flag that onClick reads, so a tap retries only after
 * a failure. The many alias methods each route to showLoading, stopLoading or setErrorText.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.talk.R;

/**
 * The loading indicator of the list screens: a turning ring while loading; on failure a message
 * (tap to retry) instead. A tap in the failed state shows the ring again and calls the retry
 * listener.
 */
public class AnimProgressBar extends LinearLayout implements View.OnClickListener {
	/**
	 * A 0-to-360 degree turn about the ring's own centre lasting 1000 ms, repeated forever at
	 * constant speed; showLoading starts it on the ring.
	 */
	public Animation animation;
	private final ImageView ring;
	private final TextView text;
	private View.OnClickListener retryListener;
	/**
	 * True only from setErrorText until the next showLoading; onClick ignores taps while it is
	 * false.
	 */
	private boolean failed;
	/**
	 * Optional; when set and finishing, a tap in the failed state is ignored.
	 */
	private Activity activity;

	public AnimProgressBar(Context context) {
		this(context, (AttributeSet) null);
	}

	public AnimProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		FrameLayout frame = new FrameLayout(context);
		ImageView inner = new ImageView(context);
		inner.setImageResource(R.drawable.loading_inner);
		ring = new ImageView(context);
		ring.setImageResource(R.drawable.loading_outer);
		frame.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Added after the inner image, so the ring is drawn on top of it; both are centred in the
		// frame.
		frame.addView(ring, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setVisibility(GONE);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		// The whole bar takes the clicks, so a tap anywhere on the ring or the message reaches
		// onClick.
		setOnClickListener(this);
		// A new bar starts visible and turning.
		showLoading();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Shows the turning ring (and this view). */
	public void showLoading() {
		failed = false;
		text.setVisibility(GONE);
		((View) ring.getParent()).setVisibility(VISIBLE);
		setVisibility(VISIBLE);
		ring.startAnimation(animation);
	}

	public void startLoading() {
		showLoading();
	}

	public void showProgress() {
		showLoading();
	}

	public void startAnim() {
		showLoading();
	}

	/** Stops the ring and hides this view. */
	public void stopLoading() {
		// The rotation is stopped before the view is hidden; the failed flag is left as it was.
		ring.clearAnimation();
		setVisibility(GONE);
	}

	public void hideLoading() {
		stopLoading();
	}

	public void hideProgress() {
		stopLoading();
	}

	public void stopAnim() {
		stopLoading();
	}

	/** Shows the message instead of the ring; a tap then retries. */
	public void setErrorText(CharSequence message) {
		failed = true;
		// The ring stops turning while it is hidden, so it is not animated behind the message.
		ring.clearAnimation();
		((View) ring.getParent()).setVisibility(GONE);
		text.setText(message);
		text.setVisibility(VISIBLE);
		// Makes the bar visible again even if stopLoading hid it.
		setVisibility(VISIBLE);
	}

	public void setErrorText(int resId) {
		setErrorText(getContext().getString(resId));
	}

	public void setFailedText(CharSequence message) {
		setErrorText(message);
	}

	public void showLoadFailed(int resId) {
		setErrorText(resId);
	}

	public void showLoadFailed() {
		setErrorText(R.string.kk_load_failed);
	}

	public void showError(int resId) {
		setErrorText(resId);
	}

	public void showErrorText(int resId) {
		setErrorText(resId);
	}

	public void showMessage(int resId) {
		setErrorText(resId);
	}

	public void showTip(int resId) {
		setErrorText(resId);
	}

	public void showEmptyText(int resId) {
		setErrorText(resId);
	}

	public void setLoadingError(int resId) {
		setErrorText(resId);
	}

	public void setLoadingError(String message) {
		setErrorText(message);
	}

	public void show() {
		showLoading();
	}

	public void hide() {
		stopLoading();
	}

	public void dismiss() {
		stopLoading();
	}

	public void showRetry() {
		setErrorText(R.string.click_retry);
	}

	public void setRetryListener(View.OnClickListener listener) {
		retryListener = listener;
	}

	public void setRetryClickListener(View.OnClickListener listener) {
		retryListener = listener;
	}

	public void setOnRetryListener(View.OnClickListener listener) {
		retryListener = listener;
	}

	public void setOnRetryClickListener(View.OnClickListener listener) {
		retryListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Taps while loading do nothing, and so do taps once the activity is finishing.
		if (!failed || (activity != null && activity.isFinishing())) return;
		// The ring returns before the listener runs, so a listener that fails at once can call
		// setErrorText and show the message again.
		showLoading();
		// The listener gets this bar as the clicked view, not the child that was tapped.
		if (retryListener != null) retryListener.onClick(this);
	}
}
