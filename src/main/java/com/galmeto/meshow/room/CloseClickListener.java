/*
 * Forwards any click on the attached view to the announcement activity's closeActivity, whichever
 * view was clicked.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final RoomAnnouncementActivity activity;

    CloseClickListener(RoomAnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        activity.closeActivity();
    }
}
