/*
 * Handles two buttons on the new works screen, chosen by view id. When a video preview is visible,
 * the add button stops and hides it, clears the video and picture paths, restores the button's
 * look and rechecks whether sending is allowed; with no preview it opens a video chooser with
 * request code 41. The title bar's right text packs the title, paths, media time and current time
 * into a VideoUploadTask and returns it under "worksInfo" with RESULT_OK.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.util.MeshowUtil;

final class WorksClickListener implements View.OnClickListener {
	final NewWorksActivity activity;
 
	WorksClickListener(NewWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.works_add) {
			if (activity.videoPlay.getVisibility() == View.VISIBLE) {
				activity.videoPlay.pausePlayback();
				activity.videoPlay.setVisibility(View.GONE);
				activity.videoPaths = null;
				activity.picPath = null;
				LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) activity.works_add
						.getLayoutParams();
				imgParams.topMargin = MeshowUtil.dpToPx(activity, 11.0F);
				activity.add_bnt.setTextColor(activity.getResources().getColor(
						R.color.works_add_text));
				activity.add_bnt
						.setText(R.string.works_add_video);
				activity.works_icon.setImageResource(R.drawable.works_add_icon);
				activity.right.setEnabled(activity.checkSendAble());
			} else {
				Intent intent = new Intent();
				intent.setType("video/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The chooser's result for request code 41 goes to the activity's
				// onActivityResult, not to this listener.
				activity.startActivityForResult(intent, 41);
			}
		} else if (view.getId() == R.id.title_right_text) {
			VideoUploadTask uploadTask = new VideoUploadTask();
			uploadTask.setTitle(activity.works_title.getText().toString());
			uploadTask.setLocalVideoPath(activity.videoPaths);
			uploadTask.setLocalImgPath(activity.picPath);
			uploadTask.setMediaTime(activity.time);
			uploadTask.setTime(System.currentTimeMillis());
			Intent intent = new Intent();
			intent.putExtra("worksInfo", uploadTask);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
