/*
 * Applies match-list load results to MatchActivity on the handler's thread: code 22 carries a List
 * in obj and a value in arg2 for appendMatches, and code 23 reports a failed load.
 */
package com.galmeto.meshow.match;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.util.List;

final class MatchListHandler extends Handler {
	final MatchActivity activity;

	MatchListHandler(MatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message message) {
		switch (message.what) {
		case 22:
			List list = (List) message.obj;
			// An empty result shows a tip instead; the list is cleared only after appendMatches
			// has run.
			if (list.size() > 0) {
				activity.mMatchListAdapter.appendMatches(list, message.arg2);
				activity.mProgressBar.hideLoading();
				list.clear();
			} else {
				activity.mProgressBar.showTip(R.string.match_info_tip);
			}
			break;
			
		case 23:
			// With no rows yet, the failure takes the whole screen; otherwise the rows stay and
			// only a toast reports it.
			if (activity.mMatchListAdapter.getCount() <= 0)
				activity.showError(R.string.match_getdata_fail_tips);
			else {
				activity.mMatchListAdapter.hideLoadMore();
				MeshowUtil.showToast(activity, R.string.match_getdata_fail_tips);
			}
			break;
		}
	}
}
