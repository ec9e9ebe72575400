package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Cancel listener for the song-cost dialog that does nothing; it only holds the
 * SongPurchaseListener that created it.
 */
final class NoopCancelListener implements android.content.DialogInterface.OnCancelListener {
    final SongPurchaseListener purchaseListener;

    NoopCancelListener(SongPurchaseListener songPurchaseListener) {
        this.purchaseListener = songPurchaseListener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
