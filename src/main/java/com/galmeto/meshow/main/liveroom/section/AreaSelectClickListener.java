/*
 * Opens AreaSelectActivity from the owning SectionActivity when the area icon is clicked, then
 * reports a statistics event for the click.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.area.AreaSelectActivity;
import com.galmeto.meshow.util.StatHelper;

final class AreaSelectClickListener implements View.OnClickListener {
	final SectionActivity activity;

	AreaSelectClickListener(SectionActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity , AreaSelectActivity.class);
		activity.startActivity(intent);
		StatHelper.reportEvent(StatHelper.STAT_CODE_10,StatHelper.STAT_CODE_2227);
	}
	
}
