package com.galmeto.meshow.util;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final ConfirmCallback listener;

    PositiveClickListener(ConfirmCallback l) {
        listener = l;
    }

    /**
     * Forwards the positive button to onConfirm. A null callback makes the click do nothing beyond
     * closing.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
