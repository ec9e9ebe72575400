package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.Poster;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.ActionSheetDialog;

/**
 * Sends the current poster's picture id; with no current poster only an error is logged.
 */
final class ChannelSettingClearPosterListener implements View.OnClickListener {
    final ActionSheetDialog val$dlg;
    final ChannelSetting this$0;

    ChannelSettingClearPosterListener(ChannelSetting channelSetting, ActionSheetDialog actionSheetDialog) {
        this.this$0 = channelSetting;
        this.val$dlg = actionSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        Poster mCurrentUse = UserManager.getInstance().getCurrentPoster();
        if (mCurrentUse != null) {
            this.this$0.showWaitDialog();
            HttpManager.getInstance().requestDeletePoster(mCurrentUse.getPicId());
        } else {
            LogUtil.logError(ChannelSetting.TAG, "cancel poster data is wrong!!!!!!");
        }
        // The sheet is dismissed in every case, even when nothing was sent.
        this.val$dlg.dismiss();
    }
}
