/*
 * Opens UserNameCard for MessageActivity's current contact whenever a name is clicked, passing
 * mContactInfo's user id as the userId extra.
 */
package com.galmeto.meshow.chat.activity;

import android.content.Intent;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.room.chat.NameClickListener;

final class NameClickListenerImpl implements NameClickListener {
    final MessageActivity activity;

    NameClickListenerImpl(MessageActivity owner) {
        activity = owner;
    }

    public final void onNameClick(String name, long sender, boolean isMyFriend) {
        Intent in = new Intent(activity, UserNameCard.class);
        in.putExtra("userId", activity.mContactInfo.getUserId());
        activity.startActivity(in);
    }
}
