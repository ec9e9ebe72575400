/*
 * Runnable that requests the first ten play-list entries, from offset 0, passing getUpdateTime()
 * of the first ScheduleItem in mMatchList. The resulting task goes to the activity's task manager.
 */
package com.galmeto.meshow.match;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ScheduleItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.LogUtil;

final class MatchListRankLoader implements Runnable {
	MatchListRankLoader(MatchInfoActivity infoActivity)
	{
		activity = infoActivity;
	}

	public final void run() {
		if (activity.mMatchList != null && activity.mMatchList.size() > 0 && activity.mMatchList.get(0) != null) {
			ServerTask task = HttpManager.getInstance().requestMatchPlayList(0, 10,
					((ScheduleItem) activity.mMatchList.get(0)).getUpdateTime());
			if (task != null) {
				activity.mTaskManager.addCallback(task);
			}
		} else {
			// Without a usable first item nothing is requested, and isRefresh is cleared instead.
			LogUtil.logVerbose(activity.TAG, "getRankListmMatchList.get(0) is null");
			activity.isRefresh = false;
		}
	}

	final MatchInfoActivity activity;
}
