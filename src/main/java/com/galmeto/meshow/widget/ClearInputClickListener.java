/*
 * Empties the builder's current input field when clicked; DialogBuilder.create attaches it to the
 * dialog's clear button.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
    final DialogBuilder builder;

    ClearInputClickListener(DialogBuilder dialogBuilder) {
    	this.builder = dialogBuilder;
    }

    public final void onClick(View dialogInterface) {
        builder.inputView.setText("");
    }
}
