/*
 * Click handler that finishes the FansOrFollows screen it holds, whichever view it is attached to.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class FansOrFollowsCloseListener implements View.OnClickListener {
	
	final FansOrFollows fansOrFollows;
	
	FansOrFollowsCloseListener(FansOrFollows fansOrFollows) {
		this.fansOrFollows = fansOrFollows;
	}

	@Override
	public final void onClick(View v) {
		this.fansOrFollows.finish();
	}
}
