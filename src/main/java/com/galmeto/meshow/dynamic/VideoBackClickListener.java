/*
 * Back button handler that closes the screen at once when both the text and the video path are
 * blank after trimming, and otherwise shows a discard dialog with action code 23.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;


final class VideoBackClickListener implements View.OnClickListener {
	final UserDynamicNewMV activity;

	VideoBackClickListener(UserDynamicNewMV activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		if ((this.activity.context.getText().toString().trim().equals("")) && (this.activity.videoPath.trim().equals("")))
			this.activity.finish();
		else
			this.activity.createDialog(this.activity, R.string.discardDialogTitle, R.string.discardDialogMessage, R.string.discardDialogConfirm, R.string.discardDialogCancel, 23);
	}
}
