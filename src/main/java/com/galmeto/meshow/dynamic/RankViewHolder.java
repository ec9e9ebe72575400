/*
 * Holds the views of one ranking row so RankAdapter looks them up once per inflated row and reuses
 * them when the row is recycled.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

final class RankViewHolder
{
	final RankAdapter owner;
	RoundAngleImageView avatar;
	TextView nameText;
	ImageView badgeIcon;
	ImageView levelIcon;
	View container;
	
	ImageView rankIcon;
	TextView rankText;
	TextView moneyText;
	
	RankViewHolder(RankAdapter adapter){
		owner = adapter;
	}
}
