/*
 * Dismiss listener that sets the row's more icon back to kk_match_more once the details dialog
 * closes. This undoes the pressed image set when the dialog opened, whether it closed by an
 * outside touch or otherwise.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.galmeto.talk.R;

final class MoreDismissListener implements android.content.DialogInterface.OnDismissListener
{	
	MoreDismissListener(MatchRankListAdapter rankListAdapter, ImageView icon)
	{
		adapter = rankListAdapter;
        moreIcon = icon;
	}
	
	public final void onDismiss(DialogInterface dialog)
    {
        moreIcon.setImageResource(R.drawable.kk_match_more);
    }
	
	 final MatchRankListAdapter adapter;
	 final ImageView moreIcon;
}
