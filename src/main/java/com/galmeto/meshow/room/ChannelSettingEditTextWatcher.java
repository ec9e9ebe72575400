package com.galmeto.meshow.room;

import android.text.Editable;
import android.text.TextWatcher;

final class ChannelSettingEditTextWatcher implements TextWatcher {
    final ChannelSettingEdit this$0;

    ChannelSettingEditTextWatcher(ChannelSettingEdit channelSettingEdit) {
        this.this$0 = channelSettingEdit;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Shows the length against a limit of 32, e.g. "5/32"; Save stays disabled while the field
        // is empty.
        this.this$0.mNumber.setText(this.this$0.mEdit.length() + "/" + 32);
        this.this$0.mSave.setEnabled(this.this$0.mEdit.length() > 0);
    }
}
