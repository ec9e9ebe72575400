/*
 * Click listener that closes the channel settings screen by calling finish on the ChannelSetting
 * it was given.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChannelSettingBackClickListener implements View.OnClickListener
{
	final ChannelSetting setting;
	
	ChannelSettingBackClickListener(ChannelSetting channelSetting)
	{
	    this.setting = channelSetting;
	}
    
	@Override
    public final void onClick(View view)
    {
        setting.finish();
        return;
    }
}
