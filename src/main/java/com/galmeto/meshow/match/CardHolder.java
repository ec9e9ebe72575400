/*
 * View holder that ties one card's image, title, top and bottom views to its MatchListAdapter.
 */
package com.galmeto.meshow.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CardHolder
{
	private CardHolder(MatchListAdapter listAdapter) { owner = listAdapter; }
    /**
     * The byte argument is ignored.
     */
    CardHolder(MatchListAdapter listAdapter, byte unused) { this(listAdapter); }
    
	ImageView imageView;
	TextView titleView;
	View topView;
	View bottomView;
	final MatchListAdapter owner;
}
