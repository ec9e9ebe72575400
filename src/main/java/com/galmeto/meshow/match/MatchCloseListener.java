/*
 * Click listener that finishes the MatchActivity it holds, closing that screen.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class MatchCloseListener implements View.OnClickListener
{
	MatchCloseListener(MatchActivity matchActivity)
    {
        activity = matchActivity;
    }
	
	public final void onClick(View view)
    {
		activity.finish();
    }
	
	final MatchActivity activity;
}
