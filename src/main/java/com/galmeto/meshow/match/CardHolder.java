package com.galmeto.meshow.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one match list row; the byte constructor only delegates to the private one.
 */
final class CardHolder
{
	private CardHolder(MatchListAdapter matchlistadapter) { owner = matchlistadapter; }
    CardHolder(MatchListAdapter matchlistadapter, byte byte0) { this(matchlistadapter); }
    
	ImageView imageView;
	TextView titleView;
	View topView;
	View bottomView;
	final MatchListAdapter owner;
}
