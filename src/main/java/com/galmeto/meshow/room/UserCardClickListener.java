/*
 * Opens the user name card screen for the user in a room user card, putting the card's userId in
 * the userId extra and starting it from the card's context.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.mynamecard.UserNameCard;

final class UserCardClickListener implements android.view.View.OnClickListener {

    final RoomUserCard owner;

    UserCardClickListener(RoomUserCard userCard) {
        owner = userCard;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.context, UserNameCard.class);
        intent.putExtra("userId", owner.userId);
        owner.context.startActivity(intent);
    }
}
