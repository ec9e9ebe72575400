package com.galmeto.meshow.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Tells the layout's listener, if any, that the float animation has ended. */
final class FlowAnimatorListener extends AnimatorListenerAdapter {
	final WheatFlowLayout layout;

	FlowAnimatorListener(WheatFlowLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (layout.listener != null) layout.listener.onFlowEnd();
	}
}
