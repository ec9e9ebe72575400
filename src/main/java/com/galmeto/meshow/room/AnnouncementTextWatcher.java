/*
 * Keeps the activity's remaining-count label in step with the edited text by rewriting it after
 * every edit; the callbacks before and during a change do nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.text.Editable;
import android.text.TextWatcher;


final class AnnouncementTextWatcher implements TextWatcher {
    final RoomAnnouncementActivity activity;

    AnnouncementTextWatcher(RoomAnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s != null) {
            // The result can go negative: 12 characters give 38, and 53 characters give -3.
            int w = 50 - s.length();
            activity.mLeftTextView.setText(activity.getString(R.string.ca_len_left, w));
        }
    }

}
