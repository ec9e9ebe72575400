/*
 * Keeps the dialog's clear button and confirm button in step with the input text, and caps its
 * length. beforeTextChanged saves the old text so that afterTextChanged can restore it when a
 * change goes past maxLength.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;


final class DialogTextWatcher implements TextWatcher {
    final DialogBuilder builder;

    final Button confirmButton;
    /**
     * Text as it was before the latest change; null until the first edit.
     */
    String previousText;

    DialogTextWatcher(DialogBuilder dialogBuilder, Button positiveButton) {
    	this.builder = dialogBuilder;
        this.confirmButton = positiveButton;
        previousText = null;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        previousText = text.toString();
    }

    public void afterTextChanged(Editable editable) {
        // Any text shows the clear button and enables confirm; empty text hides the clear button
        // and disables confirm.
        if(editable.length() > 0) {
            builder.clearButton.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(builder.context.getResources().getColor(builder.enabledColor));
            confirmButton.setEnabled(true);
        } else {
            builder.clearButton.setVisibility(View.GONE);
            confirmButton.setTextColor(builder.context.getResources().getColor(R.color.disabled_text));
            confirmButton.setEnabled(false);
        }

        if(builder.maxLength != 0) {
            if (builder.inputView.getText().toString().length() > builder.maxLength) {
                // setText fires this watcher again with the restored text. For example, with
                // maxLength 6, typing g after abcdef gives abcdefg, which is reset to abcdef with
                // the cursor at the end.
                builder.inputView.setText(previousText);
                builder.inputView.setSelection(builder.inputView.getText().toString().length());
            }
            if (builder.inputView.getText().toString().length() < builder.minLength) {
                confirmButton.setTextColor(builder.context.getResources().getColor(R.color.disabled_text));
                confirmButton.setEnabled(false);
            } else if(confirmButton.isEnabled()) {
                confirmButton.setTextColor(builder.context.getResources().getColor(builder.enabledColor));
                confirmButton.setEnabled(true);
            }
        }
    }
}
