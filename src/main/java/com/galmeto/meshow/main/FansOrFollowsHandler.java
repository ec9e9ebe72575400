/*
 * Switches the FansOrFollows screen between its fetching, failed, empty and list states by message
 * code. Code 1 hides the list and the empty view and starts a fetch, 2 reports a failed load, 3
 * shows the empty view and 4 shows the list. Codes 2 to 4 stop the progress spinner, except when 2
 * hands off to showError. The no-argument Handler constructor binds to the looper of the
 * constructing thread, so the views are touched there.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class FansOrFollowsHandler extends Handler {
	
	final FansOrFollows fansOrFollows;
	
	FansOrFollowsHandler(FansOrFollows fansOrFollowsScreen) {
		super();
		fansOrFollows = fansOrFollowsScreen;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.fansOrFollows.mListView.setVisibility(View.GONE);
			this.fansOrFollows.mNotData.setVisibility(View.GONE);
			this.fansOrFollows.httpGetData();
			break;

		case 2:
			this.fansOrFollows.mListView.setVisibility(View.GONE);
			this.fansOrFollows.mNotData.setVisibility(View.GONE);
			// With no rows the full error view is shown; when rows exist, the list stays and a toast is shown.
			if (this.fansOrFollows.mAdapter.getCount() <= 0) {
				this.fansOrFollows.showError(R.string.loadFailed);
				break;
			}
			this.fansOrFollows.mListView.setVisibility(View.VISIBLE);
			this.fansOrFollows.mProgress.stopLoading();
			MeshowUtil.showToast(this.fansOrFollows, R.string.loadFailed);
			break;

		case 3:
			this.fansOrFollows.mListView.setVisibility(View.GONE);
			this.fansOrFollows.mProgress.stopLoading();
			this.fansOrFollows.mNotData.setVisibility(View.VISIBLE);
			// arg1 must be a string resource id, because setText(int) looks it up as a resource.
			this.fansOrFollows.mNotDataTxt.setText(msg.arg1);
			break;

		case 4:
			this.fansOrFollows.mListView.setVisibility(View.VISIBLE);
			this.fansOrFollows.mProgress.stopLoading();
			this.fansOrFollows.mNotData.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
