package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.widget.CustomProgressDialog;

final class ChannelSettingEditSaveListener implements View.OnClickListener {
    final ChannelSettingEdit this$0;

    ChannelSettingEditSaveListener(ChannelSettingEdit channelSettingEdit) {
        this.this$0 = channelSettingEdit;
    }

    @Override
    public final void onClick(View v) {
        // The progress dialog is created once and reused on later saves, and the user can cancel
        // it.
        if (this.this$0.mUploadProgressDialog == null) {
            this.this$0.mUploadProgressDialog = new CustomProgressDialog(this.this$0);
            this.this$0.mUploadProgressDialog.setCancelable(true);
            this.this$0.mUploadProgressDialog.setMessage(this.this$0.getString(R.string.savingMessage));
        }
        this.this$0.mUploadProgressDialog.show();
        ChannelSettingEdit channelSettingEdit = this.this$0;
        // Stores the text before the request, so newChannelName holds exactly what was sent.
        channelSettingEdit.newChannelName = channelSettingEdit.mEdit.getText().toString();
        HttpManager.getInstance().requestUpdateRoomInfo(null, this.this$0.newChannelName, 0, 0, 0);
    }
}
