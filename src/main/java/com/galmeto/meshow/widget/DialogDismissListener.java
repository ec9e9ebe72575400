/*
 * Relays dismissal to the builder's dismissListener when one is set, passing the builder's dialog
 * instead of the argument; without one it does nothing.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogBuilder builder;

    DialogDismissListener(DialogBuilder dialogBuilder) {
    	this.builder = dialogBuilder;
    }

    public final void onDismiss(DialogInterface dialog) {
        if (builder.dismissListener != null) {
            builder.dismissListener.onDismiss(builder.dialog);
        }
    }
}
