/*
 * Pull-to-refresh callback that sets isRefresh and requests 20 entries from mStart for mPlayId.
 * The isRefresh flag makes MatchRankHandler replace the rows, and the handler clears it once a
 * non-empty page arrives.
 */
package com.galmeto.meshow.match;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class MatchRankRefreshTask implements RefreshCallback
{
    MatchRankRefreshTask(MatchRankActivity rankActivity)
    {
        activity = rankActivity;
    }
    
	public final void onRefresh()
    {
		activity.isRefresh = true;
		ServerTask task = HttpManager.getInstance().requestMatchPlayList(activity.mStart, 20, 
				activity.mPlayId);
		if(task != null)
			activity.mTaskManager.addCallback(task);
    }

    final MatchRankActivity activity;
}
