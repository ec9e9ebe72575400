/*
 * Click listener that calls MatchActivity.requestData each time its view is clicked.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class MatchRetryListener implements View.OnClickListener
{
	MatchRetryListener(MatchActivity matchActivity)
    {
        activity = matchActivity;
    }
	
	public final void onClick(View view)
    {
		activity.requestData();
    }

    final MatchActivity activity;
}
