/*
 * Computes 1 + (t-1)^5: an input of 0 maps to 0, 0.5 maps to 0.96875, and 1 maps to 1.
 */
package com.galmeto.meshow.room;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float t) {
		return 1.0f + --t * (t * t * t * t);
	}

}
