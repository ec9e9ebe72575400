/*
 * Reads a ScheduleItem from the clicked view's kk_match_title_tag key and calls startRankActivity
 * with it, so tapping a section title opens its ranks.
 */
package com.galmeto.meshow.match;

import android.view.View;

import com.galmeto.meshow.model.ScheduleItem;
import com.galmeto.talk.R;

final class MatchInfoRankTitleListener implements
		View.OnClickListener {

	final MatchInfoActivity activity;

	MatchInfoRankTitleListener(MatchInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag(R.string.kk_match_title_tag);
		if (tag != null) {
			ScheduleItem item = (ScheduleItem) tag;
			activity.startRankActivity(item);
		}
	}
}
