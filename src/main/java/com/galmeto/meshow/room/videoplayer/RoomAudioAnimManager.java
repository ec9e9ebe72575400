/*
 * Drives the visual states of a 4:3 audio-room panel: a loading spinner, a numeric countdown that
 * shrinks to nothing each second, and two pulsing rings behind a circular head image.
 * startAnimation and startOnLiveAnimation each call stopAnimation first, reset the shared
 * countdown value time and hide every layer, then run the countdown on mTextCount. Its repeat
 * callbacks decrement time, and its end callback may reveal the head, start the rings through
 * startAudioAnim and notify INumAnimationEndListener. isAnimStart is the shared flag that
 * stopAnimation clears, so that late end callbacks skip the head, the rings and the listener.
 */
package com.galmeto.meshow.room.videoplayer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.e.ba;
import com.galmeto.meshow.f;
import com.galmeto.meshow.m;
import com.galmeto.meshow.n;
import com.galmeto.meshow.o;
import com.galmeto.meshow.util.y;
import com.galmeto.meshow.widget.CircleDownloadImageView;

public class RoomAudioAnimManager {
	/**
	 * Seconds left in the countdown; each start call resets it, and each repeat of the scale
	 * animation decrements it.
	 */
	int time = 3;
	private View mViewRoot;
	private ImageView mCircleFirst;
	ImageView mCircleSecond;
	View mScaleBg;
	CircleDownloadImageView mHead;
	private ImageView mCircleState;
	private ImageView mLoading;
	private TextView mLoadText;
	TextView mTextCount;
	private View mCircleView;
	private View mScaleView;
	private ScaleAnimation mScaleAnimation;

	private AnimationSet mFirstAnimSet;
	AnimationSet mSecondAnimSet;
	private Context mContext;

	/**
	 * True while a countdown or ring animation started here is current; stopAnimation clears it.
	 */
	boolean isAnimStart;

	private ba mRoomInfo;

	public interface INumAnimationEndListener {
		void onAnimationEnd();
	}

	public INumAnimationEndListener mListener;

	public RoomAudioAnimManager(Context context, View root) {
		mContext = context;
		mViewRoot = root;
		if (mViewRoot != null) {
			RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams) mViewRoot.getLayoutParams();
			layoutLp.width = mContext.getResources().getDisplayMetrics().widthPixels;
			// Height is three quarters of the screen width, using integer division; e.g. width
			// 1080 gives 1080/4 = 270, times 3 = 810.
			layoutLp.height = layoutLp.width / 4 * 3;
			mViewRoot.setLayoutParams(layoutLp);

			initView();
		}
	}

	public void setRoomInfo(ba info) {
		mRoomInfo = info;
	}

	private void initView() {

		mScaleView =  mViewRoot.findViewById(o.hN);
		mScaleBg =  mViewRoot.findViewById(o.hM);

		mLoading = (ImageView) mViewRoot.findViewById(o.dl);
		mLoadText = (TextView) mViewRoot.findViewById(o.dk);
		((AnimationDrawable) mLoading.getDrawable()).start();
		mScaleView.setVisibility(View.GONE);

		mTextCount = (TextView) mViewRoot.findViewById(o.iT);
		mTextCount.setText(String.valueOf(time));
		mTextCount.setTextSize(30 * f.r);
		mTextCount.setVisibility(View.GONE);

		mHead = (CircleDownloadImageView) mViewRoot.findViewById(o.F);
		mHead.b();
		mHead.a();
		mHead.a(y.a(mContext, 2));
		mHead.setVisibility(View.GONE);

		mCircleView =  mViewRoot.findViewById(o.aF);
		mCircleState = (ImageView) mViewRoot.findViewById(o.jK);
		mCircleFirst = (ImageView) mViewRoot.findViewById(o.jL);
		mCircleSecond = (ImageView) mViewRoot.findViewById(o.jM);
		mCircleView.setVisibility(View.GONE);
		hideAudioBackground();
	}

	/**
	 * Scales around the view's centre (pivot 0.5, 0.5 of its own size) and repeats forever;
	 * countdown callers override the repeat count.
	 */
	private ScaleAnimation getScaleAnimation(int duration, float fromX, float toX, float fromY, float toY) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
				Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF,
				(float) 0.5);
		scaleAnimation.setDuration(duration);// @1@设置动画持续时间
		scaleAnimation.setRepeatCount(Animation.INFINITE);

		return scaleAnimation;
	}

	private AlphaAnimation getAlphaAnimation(int duration, float fromAlpha, float ToAlpha) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, ToAlpha);
		alphaAnimation.setDuration(duration);// @1@设置动画持续时间
		alphaAnimation.setRepeatCount(Animation.INFINITE);

		return alphaAnimation;
	}

	/**
	 * Passing false lets each child animation keep its own interpolator.
	 */
	private AnimationSet getAnimationSet() {
		return new AnimationSet(false);
	}

	/**
	 * Shows the ring layer and pulses two rings forever, each doubling in size while fading out
	 * over 2000 ms. The second ring starts 1000 ms later through runnable, half a period behind,
	 * so the pulses alternate; stopAnimation cancels that delayed start.
	 */
	final void startAudioAnim() {
		mScaleView.setVisibility(View.GONE);
		mScaleBg.setVisibility(View.GONE);
		mCircleView.setVisibility(View.VISIBLE);
		ScaleAnimation firstScale = getScaleAnimation(2000, 1.0f, 2.0f, 1.0f, 2.0f);
		AlphaAnimation firstAlpha = getAlphaAnimation(2000, 1.0f, 0.0f);
		mFirstAnimSet = getAnimationSet();
		mFirstAnimSet.addAnimation(firstScale);
		mFirstAnimSet.addAnimation(firstAlpha);
		ScaleAnimation SecondmScale = getScaleAnimation(2000, 1.0f, 2.0f, 1.0f, 2.0f);
		AlphaAnimation secondAlpha = getAlphaAnimation(2000, 1.0f, 0.0f);
		mSecondAnimSet = getAnimationSet();
		mSecondAnimSet.addAnimation(SecondmScale);
		mSecondAnimSet.addAnimation(secondAlpha);
		mCircleFirst.startAnimation(mFirstAnimSet);
		mCircleSecond.postDelayed(runnable, 1000);
	}

	/**
	 * Posted on mCircleSecond so that removeCallbacks on the same view can cancel it.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			mCircleSecond.startAnimation(mSecondAnimSet);
		}
	};

	public View getView() {
		return mViewRoot;
	}

	public boolean isAnimStart() {
		return isAnimStart;
	}

	public void setNumAnimationEndListener(INumAnimationEndListener listener) {
		mListener = listener;

	}

	/**
	 * Status 0 runs the countdown, head and rings; any other status runs the countdown alone.
	 */
	public void startAnimation(int status) {
		startAnimation(true, status == 0, status == 0);
	}

	public void startAnimation(boolean isShowTextCount, boolean isShowWaves, boolean isShowHead) {
		// Stopping first clears any running countdown and ring animation, so two runs never
		// overlap.
		stopAnimation();
		time = 3;
		mTextCount.setText(String.valueOf(time));
		mHead.setVisibility(View.GONE);
		mScaleView.setVisibility(View.VISIBLE);
		mScaleBg.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
		mLoadText.setVisibility(View.GONE);
		mTextCount.setVisibility(View.GONE);
		mCircleView.setVisibility(View.GONE);
		// 设置图像信息
		if (mRoomInfo == null || !isShowHead)
			;
		else {
			// Only with room info and isShowHead set: a non-empty image string from the room info
			// goes to the head view, otherwise a fixed drawable resource is set.
			String headImg = mRoomInfo.s();
			if (!TextUtils.isEmpty(headImg)) {
				mHead.a(headImg);
			} else {
				mHead.setImageResource(n.a);
			}
		}

		// Each one-second cycle shrinks the number to nothing. With time 3 the repeat count is 2,
		// so three cycles run, onAnimationRepeat shows 2 and then 1, and the end fires after about
		// 3 seconds. setFillAfter keeps the shrunken state at the end.
		mScaleAnimation = getScaleAnimation(1000, 1.0f, 0.0f, 1.0f, 0.0f);
		mScaleAnimation.setRepeatCount(time - 1);
		mScaleAnimation.setFillAfter(true);
		if (isShowTextCount) {
			mScaleBg.setVisibility(View.VISIBLE);
			mTextCount.setVisibility(View.VISIBLE);
			isAnimStart = true;
			mTextCount.setPivotY(mTextCount.getHeight() * 0.5f);
			mTextCount.startAnimation(mScaleAnimation);
			mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					time--;
					mTextCount.setText(String.valueOf(time));
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Each step is guarded so that an end reported after stopAnimation, which
					// clears the flag first, does not reveal the head, start the rings or call the
					// listener.
					if (isShowHead && isAnimStart)
						mHead.setVisibility(View.VISIBLE);
					if (isShowWaves && isAnimStart)
						startAudioAnim();
					if (mListener != null && isAnimStart) {
						mListener.onAnimationEnd();
					}

					mScaleBg.setVisibility(View.GONE);
					mTextCount.setVisibility(View.GONE);
					isAnimStart = false;
				}
			});
		} else {
			// Without the countdown, the head appears only together with the rings, and
			// isAnimStart stays false when the rings are not shown.
			if (isShowWaves) {
				if (isShowHead)
					mHead.setVisibility(View.VISIBLE);
				startAudioAnim();
				isAnimStart = true;
			}
		}

	}

	/**
	 * Counts down from timeSecond with no head, rings or listener at the end; e.g. 5 gives four
	 * repeats showing 5, 4, 3, 2, 1.
	 */
	public void startOnLiveAnimation(int timeSecond) {
		stopAnimation();
		time = timeSecond;
		mTextCount.setText(String.valueOf(time));
		mHead.setVisibility(View.GONE);
		mScaleView.setVisibility(View.VISIBLE);
		mScaleBg.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
		mLoadText.setVisibility(View.GONE);
		mTextCount.setVisibility(View.GONE);
		mCircleView.setVisibility(View.GONE);

		mScaleAnimation = getScaleAnimation(1000, 1.0f, 0.0f, 1.0f, 0.0f);
		// Held at 0 or more so that it never becomes -1, the value of Animation.INFINITE.
		mScaleAnimation.setRepeatCount(Math.max(time - 1, 0));
		mScaleAnimation.setFillAfter(true);

		mScaleBg.setVisibility(View.VISIBLE);
		mTextCount.setVisibility(View.VISIBLE);
		isAnimStart = true;
		mTextCount.setPivotY(mTextCount.getHeight() * 0.5f);
		mTextCount.startAnimation(mScaleAnimation);
		mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				time--;
				mTextCount.setText(String.valueOf(time));
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mScaleBg.setVisibility(View.GONE);
				mTextCount.setVisibility(View.GONE);
				isAnimStart = false;
			}
		});

	}

	public void hideAudioBackground() {
		mViewRoot.setBackgroundColor(mContext.getResources().getColor(m.H));
	}

	public void showAudioBackground() {
	}

	public void hideHead() {
		mHead.setVisibility(View.GONE);
	}

	public void stopAnimation() {
		isAnimStart = false;
		// Cancels a second ring still waiting on its one-second delay, which would otherwise start
		// after the stop.
		mCircleSecond.removeCallbacks(runnable);
		mCircleFirst.clearAnimation();
		mCircleSecond.clearAnimation();
		mTextCount.clearAnimation();
		mCircleView.setVisibility(View.GONE);
	}

	/**
	 * Cancels the pending second ring and drops references; running animations are ended by
	 * stopAnimation.
	 */
	public void releaseAnimation() {
		mCircleSecond.removeCallbacks(runnable);
		mScaleAnimation = null;
		mFirstAnimSet = null;
		mSecondAnimSet = null;

	}

}
