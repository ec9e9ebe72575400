/*
 * Validates a date choice that is stored as a Long timestamp in the clicked view's tag. When the
 * choice is valid, it shows the wait dialog and sends a room-info update carrying that time.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.Date;

final class ChannelSettingDateClickListener implements View.OnClickListener {
    final ChannelSetting channelSetting;

    ChannelSettingDateClickListener(ChannelSetting channelSetting) {
        this.channelSetting = channelSetting;
    }

    @Override
    public final void onClick(View view) {
        // A click on a null view or on a view without a tag is ignored.
        if (view != null && view.getTag() != null) {
            long changeTime = ((Long) view.getTag()).longValue();
            LogUtil.logInfo(ChannelSetting.TAG, "date = " + changeTime + " ? " + new Date().getTime());
            // the tagged selection time is only accepted within two seconds
            if (changeTime == 0 || new Date().getTime() - changeTime > 2000) {
                MeshowUtil.showToastById(this.channelSetting, R.string.dateSelectInvalid);
            } else if (!this.channelSetting.checkTime(changeTime)) {
                MeshowUtil.showToast(this.channelSetting, this.channelSetting.getString(R.string.dateOutOfRange, new Object[]{4}));
            } else {
                this.channelSetting.showWaitDialog();
                HttpManager.getInstance().requestUpdateRoomInfo(null, null, changeTime, 0, 0);
            }
        }
    }
}
