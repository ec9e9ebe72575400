/*
 * Handles the sign-up button. A signed-up user gets the room list popup, and anyone else is sent
 * to MatchSignUpActivity with the match details, expecting a result.
 */
package com.galmeto.meshow.match;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;

final class MatchInfoSignUpListener implements
		View.OnClickListener {
	
	final MatchInfoActivity activity;

	MatchInfoSignUpListener(MatchInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (UserManager.getInstance().isSignedUp()) {
			// Skipping when the popup is already showing keeps it from opening twice.
			if (!activity.mRoomPoper.isShowing()) {
				activity.showRoomList();
			}
		} else {
			Intent intent = new Intent(activity, MatchSignUpActivity.class);
			// Times and title are sent only once match details are loaded; matchId is always sent.
			if (activity.mMatchSpecInfo != null) {
				intent.putExtra("startTime", activity.mMatchSpecInfo.getStartTime());
				intent.putExtra("endTime",activity.mMatchSpecInfo.getEndTime());
				if(activity.mMatchSpecInfo.getTitle()!=null) {
					intent.putExtra("title", activity.mMatchSpecInfo.getTitle());
				}
			}
			intent.putExtra("matchId", activity.mMatchId);
			// Request code 1 identifies this launch when its result comes back.
			activity.startActivityForResult(intent, 1);
		}
	}
}
