/*
 * Passes a click to the user card's onCardClickListener, read at click time, and does nothing when
 * none is set.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ClickForwarder implements android.view.View.OnClickListener {
    final RoomUserCard fragment;

    ClickForwarder(RoomUserCard card) {
        super();
        fragment = card;
    }

    public final void onClick(View v) {
        if (fragment.onCardClickListener != null) {
            fragment.onCardClickListener.onClick(v);
        }
    }
}
