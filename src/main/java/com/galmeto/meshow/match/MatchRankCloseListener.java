package com.galmeto.meshow.match;

import android.view.View;

/**
 * Closes the rank screen when its close button is clicked.
 */
final class MatchRankCloseListener implements android.view.View.OnClickListener
{
	MatchRankCloseListener(MatchRankActivity rankActivity)
    {
        activity = rankActivity;
    }
	
	public final void onClick(View view)
	{
		activity.finish();
    }
	
	final MatchRankActivity activity;
}
