package com.galmeto.meshow.widget.pick;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Closes the picker dialog when its closing animation ends. */
final class DismissAnimatorListener extends AnimatorListenerAdapter {
	final WheelPickerDialog picker;

	DismissAnimatorListener(WheelPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		picker.dismiss();
	}
}
