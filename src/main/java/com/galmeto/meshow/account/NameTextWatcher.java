/*
 * Keeps the name field's clear button and the owner's come-in button in step with the name text
 * after every edit.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.talk.R;

final class NameTextWatcher implements TextWatcher {

     final RegisterSuccess owner;

     NameTextWatcher(RegisterSuccess owner) {

        this.owner = owner;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable edit) {
        // An empty field hides the clear button and disables the come-in button. Otherwise the
        // clear button shows, and the come-in button is enabled only when the trimmed text has at
        // least 3 characters, so "  ab " (2 after trim) stays disabled.
        if (owner.mNameEditText.getText().length() == 0) {
            owner.findViewById(R.id.username_clear).setVisibility(View.GONE);
            owner.mComeInBtn.setEnabled(false);
        } else {
            owner.findViewById(R.id.username_clear).setVisibility(View.VISIBLE);
            if (owner.mNameEditText.getText().toString().trim().length() >= 3) {
                owner.mComeInBtn.setEnabled(true);
            } else {
                owner.mComeInBtn.setEnabled(false);
            }
        }
    }
}
