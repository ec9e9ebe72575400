/*
 * Toggles the match description between a four-line collapsed view and its full length. Each tap
 * flips the activity's isExpanded flag and swaps the arrow icon and the label beside it.
 */
package com.galmeto.meshow.match;

import android.annotation.SuppressLint;
import android.view.View;

import com.galmeto.talk.R;

final class MatchInfoExpandListener implements
		View.OnClickListener {

	final MatchInfoActivity activity;

	MatchInfoExpandListener(MatchInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onClick(View v) {
		if (!activity.isExpanded) {
			// Inside this branch isExpanded is false, so the expression sets it to true.
			activity.isExpanded = activity.isExpanded ? false : true;
			activity.mInfoText.setLines(Integer.MAX_VALUE);
			// setLines fixes both the minimum and maximum at Integer.MAX_VALUE, so lowering the
			// minimum back to 0 lets the view shrink to the real text height.
			activity.mInfoText.setMinLines(0);
			activity.mViewmoreIcon.setBackgroundResource(R.drawable.kk_match_arrow_up);
			activity.mExpendText.setText(R.string.kk_match_recover);
		} else {
			activity.isExpanded = activity.isExpanded ? false : true;
			activity.mInfoText.setMaxLines(4);
			activity.mViewmoreIcon.setBackgroundResource(R.drawable.kk_match_arrow_down);
			activity.mExpendText.setText(R.string.kk_news_viewmore);
		}
	}
}
