/*
 * Hides the popup's title text once PopupHandler's hide animation ends, setting it GONE so it no
 * longer takes space in the layout.
 */
package com.galmeto.meshow.widget;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener
{
	HideAnimationListener(PopupHandler handler)
	{
		this.handler = handler;
	}
	
	final PopupHandler handler;

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		handler.popup.titleText.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
