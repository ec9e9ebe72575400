/*
 * Click listener that finishes the MatchInfoActivity it was built with, whatever view was clicked.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class MatchInfoCloseListener implements android.view.View.OnClickListener
{
	MatchInfoCloseListener(MatchInfoActivity infoActivity)
    {
        activity = infoActivity;
    }
	
	public final void onClick(View view)
	{
	    activity.finish();
	}
	
	final MatchInfoActivity activity;
}
