/*
 * Holds the child views of one MatchRankAdapter row. Each row type fills only its own fields and
 * leaves the rest null. In the view-more row, seeMoreText and titleText are the same view.
 */
package com.galmeto.meshow.match;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class MatchViewHolder {

	TextView titleText;
	TextView stateText;
	TextView nameText;
	FrameLayout titleRoot;
	TextView seeMoreText;
	TextView gradeText;
	TextView indexText;
	ImageView avatar;
	ImageView rankOneIcon;
	View refreshButton;
	TextView titleTips;
	View itemBackground;
	View indexBackground;
	ImageView arrowIcon;
	TextView promotedText;
	ImageView moreButton;
}
