package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Negative-button handler of the song-cost dialog that does nothing in its onClick body; it only
 * holds its SongPurchaseListener.
 */
final class NoopDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final SongPurchaseListener purchaseListener;

    NoopDialogClickListener(SongPurchaseListener songPurchaseListener) {
        this.purchaseListener = songPurchaseListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
