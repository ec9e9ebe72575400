/*
 * Deletes the poster that UserManager currently holds. When a poster exists, it shows the
 * ChannelSetting wait dialog and sends a delete request keyed by the poster's picture id, then
 * closes the action sheet.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.Poster;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.ActionSheetDialog;

final class ChannelSettingClearPosterListener implements View.OnClickListener {
    final ActionSheetDialog dialog;
    final ChannelSetting channelSetting;

    ChannelSettingClearPosterListener(ChannelSetting channelSetting, ActionSheetDialog actionSheetDialog) {
        this.channelSetting = channelSetting;
        this.dialog = actionSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        Poster mCurrentUse = UserManager.getInstance().getCurrentPoster();
        // With no current poster, no request is sent and no wait dialog appears; only an error is
        // logged.
        if (mCurrentUse != null) {
            this.channelSetting.showWaitDialog();
            HttpManager.getInstance().requestDeletePoster(mCurrentUse.getPicId());
        } else {
            LogUtil.logError(ChannelSetting.TAG, "cancel poster data is wrong!!!!!!");
        }
        // Runs on both branches, so the sheet closes even when there was nothing to delete.
        this.dialog.dismiss();
    }
}
