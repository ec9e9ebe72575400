/*
 * On cancel, calls the builder's cancelListener when one is set, passing the builder's dialog
 * rather than the argument, then dismisses that dialog.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogBuilder builder;

    DialogCancelListener(DialogBuilder dialogBuilder) {
    	this.builder = dialogBuilder;
    }

    public final void onCancel(DialogInterface dialog) {
        if (builder.cancelListener != null) {
            builder.cancelListener.onCancel(builder.dialog);
        }
        builder.dialog.dismiss();
    }
}
