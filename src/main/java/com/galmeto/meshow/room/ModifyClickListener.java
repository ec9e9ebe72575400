/*
 * Forwards any click on the attached view to the announcement activity's modifyAnnouncement,
 * whichever view was clicked.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ModifyClickListener implements View.OnClickListener {
    final RoomAnnouncementActivity activity;

    ModifyClickListener(RoomAnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        activity.modifyAnnouncement();
    }
}
