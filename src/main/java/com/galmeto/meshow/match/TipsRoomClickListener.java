/*
 * Tips-dialog button that dismisses the dialog and opens ChatRoom for the current user's room id
 * from UserManager. It then finishes the sign-up screen with RESULT_OK.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.ChatRoom;

final class TipsRoomClickListener implements android.view.View.OnClickListener
{
	TipsRoomClickListener(MatchSignUpActivity signUpActivity)
    {
        activity = signUpActivity;
    }
	
	public final void onClick(View view)
    {
        activity.mTipsDialog.dismiss();
        activity.mTipsDialog = null;
        // Only roomId is sent here; unlike the rank-list path, no roomMode extra is added.
        Intent intent = new Intent(activity, ChatRoom.class);
        intent.putExtra("roomId", UserManager.getInstance().getRoomId());
        activity.startActivity(intent);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
	
	final MatchSignUpActivity activity;
}
