/*
 * Handles the negative button. It calls the builder's negativeListener with BUTTON_NEGATIVE when
 * one is set, then hides the keyboard for the input field. It does not dismiss the dialog itself;
 * the listener decides.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class DialogNegativeClickListener implements View.OnClickListener {
    final DialogBuilder builder;

    DialogNegativeClickListener(DialogBuilder dialogBuilder) {
    	this.builder = dialogBuilder;
    }

    public final void onClick(View dialogInterface) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        MeshowUtil.hideKeyboard(builder.context, builder.inputView);
    }
}
