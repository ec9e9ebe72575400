/*
 * Forwards any click on its view to WelcomeActivity.inClick, passing null instead of the clicked
 * view.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class WelcomeClickListener implements View.OnClickListener
{
	final WelcomeActivity activity;

	WelcomeClickListener(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.inClick(null);
	}
}
