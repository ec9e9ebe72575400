/*
 * Finishes the owning SectionActivity when the clicked view has the left_bt id; clicks from views
 * with any other id are ignored.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

import com.galmeto.talk.R;

final class BackClickListener implements View.OnClickListener {
	final SectionActivity activity;
	
	BackClickListener(SectionActivity activity){
		this.activity = activity;
	}
		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_bt:
				activity.finish();
				break;
			default:
				break;
			}
		}
	}
