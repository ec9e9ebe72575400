/*
 * Resizes the activity's list to fit its adapter's rows, then sends code 7 on mHandler; in
 * MatchInfoUiHandler, code 7 reveals the list.
 */
package com.galmeto.meshow.match;

final class MatchInfoListSizer implements Runnable {

	final MatchInfoActivity activity;
	
	MatchInfoListSizer(MatchInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.setListViewHeightBasedOnChildren(activity.mAdapter);
		activity.mHandler.sendEmptyMessage(7);
	}
}
