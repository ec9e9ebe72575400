/*
 * Applies rank-list responses to MatchRankActivity. Message 22 carries a list in obj and a total
 * in arg2, which go to the adapter, and an empty list shows a tip instead. Message 23 shows the
 * failure text full-screen when no rows are loaded, or as a toast with the load-more row hidden.
 */
package com.galmeto.meshow.match;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.util.List;

final class MatchRankHandler extends Handler {

	MatchRankHandler(MatchRankActivity rankActivity) {
		super();
		activity = rankActivity;
	}

	public final void dispatchMessage(Message message) {
		switch (message.what) {

		case 22:
			List rankList = (List) message.obj;
			if (rankList != null && rankList.size() > 0) {
				activity.mMatchRankListAdapter.appendItems(rankList, message.arg2, activity.isRefresh);
				activity.mProgressBar.hide();
				if (activity.isRefresh)
					activity.isRefresh = false;
				// The adapter has already copied the elements with addAll, so clearing this list
				// leaves its rows intact.
				rankList.clear();
			} else {
				activity.mProgressBar.showMessage(R.string.match_info_rank_tip);
			}
			break;

		case 23:
			if (activity.mMatchRankListAdapter.getCount() <= 0) {
				activity.showError(R.string.match_rank_getdata_fail_tips);
			} else {
				activity.mMatchRankListAdapter.hideLoadMoreView();
				MeshowUtil.showToast(activity, R.string.match_rank_getdata_fail_tips);
			}
			break;

		}
	}

	final MatchRankActivity activity;
}
