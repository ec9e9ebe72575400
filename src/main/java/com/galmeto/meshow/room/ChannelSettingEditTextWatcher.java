/*
 * Keeps the ChannelSettingEdit counter and Save button in step with the name field after every
 * edit; the other two TextWatcher callbacks are left empty.
 */
package com.galmeto.meshow.room;

import android.text.Editable;
import android.text.TextWatcher;

final class ChannelSettingEditTextWatcher implements TextWatcher {
    final ChannelSettingEdit channelSettingEdit;

    ChannelSettingEditTextWatcher(ChannelSettingEdit channelSettingEdit) {
        this.channelSettingEdit = channelSettingEdit;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Shows the length against a fixed 32, for example "5/32"; Save is enabled only while the
        // name is non-empty.
        this.channelSettingEdit.mNumber.setText(this.channelSettingEdit.mEdit.length() + "/" + 32);
        this.channelSettingEdit.mSave.setEnabled(this.channelSettingEdit.mEdit.length() > 0);
    }
}
