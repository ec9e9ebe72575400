/*
 * Submit handler for UserDynamicNewMV: hides the keyboard, reads the video duration from the
 * player's surface view, and passes it with the path and typed text back to the caller.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class SubmitClickListener implements View.OnClickListener {
	final UserDynamicNewMV activity;

	SubmitClickListener(UserDynamicNewMV activity)
	{
		this.activity = activity;
	}

	/**
	 * Hands the post back as a RESULT_OK result carrying the videoPath, audioDur and content
	 * extras, then closes the screen.
	 */
	public final void onClick(View view)
	{
		MeshowUtil.hideKeyboard(this.activity, this.activity.context);
		// Stays 0 when there is no player or surface view, so the audioDur extra is always
		// present.
		int audioDur = 0;
		if ((this.activity.videoPlay != null) && (this.activity.videoPlay.getSurfaceView() != null))
			audioDur = this.activity.videoPlay.getSurfaceView().getDuration();
		Intent intent = new Intent();
		intent.putExtra("videoPath", this.activity.videoPath);
		intent.putExtra("audioDur", audioDur);
		intent.putExtra("content", this.activity.context.getText().toString());
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
