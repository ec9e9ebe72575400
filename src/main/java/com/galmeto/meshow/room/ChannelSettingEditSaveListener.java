/*
 * Save handler for ChannelSettingEdit: it shows a progress dialog, records the edited text as
 * newChannelName, and sends a room-info update that carries the new name.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.widget.CustomProgressDialog;

final class ChannelSettingEditSaveListener implements View.OnClickListener {
    final ChannelSettingEdit channelSettingEdit;

    ChannelSettingEditSaveListener(ChannelSettingEdit channelSettingEdit) {
        this.channelSettingEdit = channelSettingEdit;
    }

    @Override
    public final void onClick(View v) {
        // The progress dialog is created on the first save and reused after that; the user can
        // cancel it.
        if (this.channelSettingEdit.mUploadProgressDialog == null) {
            this.channelSettingEdit.mUploadProgressDialog = new CustomProgressDialog(this.channelSettingEdit);
            this.channelSettingEdit.mUploadProgressDialog.setCancelable(true);
            this.channelSettingEdit.mUploadProgressDialog.setMessage(this.channelSettingEdit.getString(R.string.savingMessage));
        }
        this.channelSettingEdit.mUploadProgressDialog.show();
        // The name is stored on the screen before the request is sent; the update's other fields
        // are passed as null or 0.
        this.channelSettingEdit.newChannelName = this.channelSettingEdit.mEdit.getText().toString();
        HttpManager.getInstance().requestUpdateRoomInfo(null, this.channelSettingEdit.newChannelName, 0, 0, 0);
    }
}
