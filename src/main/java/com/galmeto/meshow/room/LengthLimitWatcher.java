package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;


final class LengthLimitWatcher implements TextWatcher {
    String previousText;
    final RoomPhotoPreView preview;

    LengthLimitWatcher(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A snapshot is taken before every change so an edit that is too long can be rolled back.
        previousText = s.toString();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        preview.prompt.setText(" " + s.toString().length() + "/140 ");
        if (s.toString().length() > 140) {
            preview.context.setText(previousText + s.toString().substring(previousText.length(), 140));
            preview.prompt.setText(" 140/140 ");
            preview.context.setSelection(140);
            Toast.makeText(preview, R.string.text_too_long, Toast.LENGTH_SHORT).show();
        }
    }
}
