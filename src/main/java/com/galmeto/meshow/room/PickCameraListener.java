/*
 * Click handler for the camera option of an action sheet: it calls pickCameraAvatar on the
 * ChannelSetting, then dismisses the sheet that offered the option.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class PickCameraListener implements View.OnClickListener
{
	final ChannelSetting setting;
	final ActionSheetDialog dialog;
	
	PickCameraListener(ChannelSetting channelSetting, ActionSheetDialog actionSheetDialog)
	{
	    this.setting = channelSetting;
	    this.dialog = actionSheetDialog;
	}
    
	@Override
    public final void onClick(View view)
    {
        setting.pickCameraAvatar();
        dialog.dismiss();
        return;
    }
}
