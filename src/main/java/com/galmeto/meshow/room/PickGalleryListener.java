/*
 * Click handler for the gallery option of an action sheet: it calls pickGalleryAvatar on the
 * ChannelSetting, then dismisses the sheet that offered the option.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class PickGalleryListener implements View.OnClickListener
{
	final ChannelSetting setting;
	final ActionSheetDialog dialog;
	
	PickGalleryListener(ChannelSetting channelSetting, ActionSheetDialog actionSheetDialog)
	{
	    this.setting = channelSetting;
	    this.dialog = actionSheetDialog;
	}
    
	@Override
    public final void onClick(View view)
    {
        setting.pickGalleryAvatar();
        dialog.dismiss();
        return;
    }
}
