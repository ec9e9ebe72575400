/*
 * Enables the given text view while the watched text is non-empty and disables it when the text is
 * cleared. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class FeedBackTextWatcher implements TextWatcher {
    final FeedBack feedBack;
    final TextView textView;

    FeedBackTextWatcher(final FeedBack feedBack, final TextView textView) {
        this.feedBack = feedBack;
        this.textView = textView;
    }

    @Override
    public final void onTextChanged(final CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Only the length is checked, so a single space counts as input and enables the view.
        if (s.toString().length() > 0) {
            this.textView.setEnabled(true);
        } else {
            this.textView.setEnabled(false);
        }
    }
}
