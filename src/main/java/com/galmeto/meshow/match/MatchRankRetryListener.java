/*
 * Click listener that reruns MatchRankActivity.requestData on every click.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class MatchRankRetryListener implements View.OnClickListener
{
	MatchRankRetryListener(MatchRankActivity rankActivity)
    {
        activity = rankActivity;
    }
	
	public final void onClick(View view)
    {
		activity.requestData();
    }

    final MatchRankActivity activity;
}
