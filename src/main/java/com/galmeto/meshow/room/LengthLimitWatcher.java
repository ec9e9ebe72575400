/*
 * Caps the preview caption at 140 characters and keeps a live count in the prompt view.
 * beforeTextChanged snapshots the old text and onTextChanged records where the edit landed.
 * afterTextChanged uses both to rebuild the text, keeping only as much of the inserted run as
 * still fits.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;


final class LengthLimitWatcher implements TextWatcher {
    String previousText;
    private int changeStart;
    private int changeBefore;
    private int changeCount;
    final RoomPhotoPreView preview;

    LengthLimitWatcher(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeBefore = before;
        changeCount = count;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        preview.prompt.setText(" " + s.toString().length() + "/140 ");
        if (s.toString().length() > 140) {
            // The free room is 140 minus the old text left after the replaced span. For example,
            // old text of 138 chars with 5 pasted at start 10 (before 0) gives keep = min(5, 140 -
            // 138) = 2 and cursor 12.
            int keep = Math.max(0, Math.min(changeCount, 140 - (previousText.length() - changeBefore)));
            int cursor = changeStart + keep;
            // The rebuilt text is old prefix, kept part of the insertion, then old suffix, so it
            // is exactly 140 or fewer characters. setText calls this watcher again, and that
            // second pass skips this branch.
            preview.context.setText(previousText.substring(0, changeStart) + s.toString().substring(changeStart, cursor) + previousText.substring(changeStart + changeBefore));
            preview.prompt.setText(" 140/140 ");
            // The cursor goes right after the kept characters, where the user was typing.
            preview.context.setSelection(cursor);
            Toast.makeText(preview, R.string.text_too_long, Toast.LENGTH_SHORT).show();
        }
    }
}
