/*
 * Ignores every click; it keeps a RoomUserCard reference, but its onClick body is empty.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final RoomUserCard userCard;

    EmptyClickListener(RoomUserCard roomUserCard) {
        this.userCard = roomUserCard;
    }

    @Override
    public final void onClick(View v) {
    }
}
