/*
 * Opens the UserNameCard screen for a tapped user and passes the id as the "userId" extra. It
 * first clears needStopVideo, so RoomRankList.onPause does not send its stop message during this
 * navigation.
 */
package com.galmeto.meshow.main.rank;

import android.content.Intent;

import com.galmeto.meshow.main.mynamecard.UserNameCard;

final class NameCardCallback implements UserClickListener {

    final RoomRankList activity;

    NameCardCallback(RoomRankList activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserClick(long userId) {
        activity.needStopVideo = false;
        Intent intent = new Intent(activity, UserNameCard.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

}
