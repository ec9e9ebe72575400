/*
 * Handler for ApplyLiveActivity's form. Message 10 decides whether the submit button is enabled,
 * using the four validity flags that the text watchers and photo code set. Message 11 shows the
 * newly chosen photo bitmap and recycles the one shown before it.
 */
package com.galmeto.meshow.main;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.galmeto.talk.R;

final class ApplyLiveHandler extends Handler
{
	final ApplyLiveActivity activity;

	ApplyLiveHandler(ApplyLiveActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
	Resources res;
    
	if(msg.what == 10)
	{
		// All four flags must be true; one emptied field disables submit again.
		if(activity.isPhotoOk && activity.isNameOk && activity.isIdentityOk && activity.isCellPhoneOk)
		{
			activity.mSubmit.setEnabled(true);
		}
		else
		{
			activity.mSubmit.setEnabled(false);
		}
	}
	else if(msg.what == 11)
	{ // 根据bitmap 显示图像
		// The view switches to the new bitmap before the previous one is recycled, so it is never
		// left drawing a recycled bitmap.
		activity.mPhoto.setImageBitmap(activity.mBmpPhoto);

		/* 释放上次显示的Bitmap */
		if (activity.mLastBitmap != null && !activity.mLastBitmap.isRecycled())
		{
			activity.mLastBitmap.recycle();
		}

		activity.mLastBitmap = activity.mBmpPhoto; // 修改上次显示的bitmap
		res = activity.getResources();
		activity.mPhoto.setBackgroundColor(res.getColor(R.color.kk_background_black));
	}
	}
}
