package com.galmeto.meshow.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

/**
 * After a heart has popped up, lets it rise on by 200 dp with a random sideways drift of up to
 * 40 dp while it fades, then removes it from the layout.
 */
final class HeartAnimationListener extends AnimatorListenerAdapter {
	final HeartFlowLayout layout;
	final float startY;
	final ImageView heart;
	private boolean rising;

	HeartAnimationListener(HeartFlowLayout layout, float startY, ImageView heart) {
		this.layout = layout;
		this.startY = startY;
		this.heart = heart;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (rising) {
			layout.removeView(heart);
			return;
		}
		rising = true;
		float drift = HeartFlowLayout.toPx(layout, layout.random.nextInt(81) - 40);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", startY, startY - HeartFlowLayout.toPx(layout, 200)),
				ObjectAnimator.ofFloat(heart, "translationX", 0, drift),
				ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
		set.setDuration(2000);
		set.addListener(this);
		set.start();
	}
}
