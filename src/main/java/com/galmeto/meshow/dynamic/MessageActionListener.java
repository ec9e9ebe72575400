/*
 * Handles the buttons of a dynamic's action pop-up: the first button opens the delete dialog for
 * the held item, and presses close the pop-up.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.model.AnimPlayer;

final class MessageActionListener implements View.OnClickListener {
	final UserDynamicList activity;
	final AnimPlayer dynamic;

	MessageActionListener(UserDynamicList userDynamicList, AnimPlayer userDynamic) {
		activity = userDynamicList;
		dynamic = userDynamic;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.popFirstButton) {
			// Without a handler, the method returns before the pop-up is dismissed.
			if (activity.mHandler == null) {
				return;
			}
            activity.messageAdapter.showDeleteDialog(activity.mHandler, dynamic);
		}
		activity.mActionPoper.dismiss();
	}
}
