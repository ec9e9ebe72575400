/*
 * Forwards clicks to the RoomUserCard's onCardClickListener, which is read at click time; when
 * none is set, the click does nothing.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
    final RoomUserCard player;

    ChatClickListener(RoomUserCard player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        if (player.onCardClickListener != null) {
			player.onCardClickListener.onClick(v);
		}
    }
}
