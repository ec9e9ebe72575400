/*
 * Click handler for the retry control: it calls httpGetData on FansOrFollows again to reload the
 * list.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class FansOrFollowsRetryListener implements View.OnClickListener {

	final FansOrFollows fansOrFollows;
	
	FansOrFollowsRetryListener(FansOrFollows fansOrFollows) {
		this.fansOrFollows = fansOrFollows;
	}

	@Override
	public final void onClick(View v) {
		this.fansOrFollows.httpGetData();
	}
}
