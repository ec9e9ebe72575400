package com.galmeto.meshow.util;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final ConfirmCallback listener;

    NegativeClickListener(ConfirmCallback l) {
        listener = l;
    }

    /**
     * Forwards the negative button to onCancel. A null callback makes the click do nothing beyond
     * closing.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
