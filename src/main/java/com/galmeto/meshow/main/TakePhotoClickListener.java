/*
 * Launches the camera for the live-application activity with request code 1, then dismisses the
 * action sheet whether or not a camera app was found.
 */
package com.galmeto.meshow.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

import java.io.File;

final class TakePhotoClickListener implements View.OnClickListener {
	final ApplyLiveActivity activity;
	final ActionSheetDialog dialog;
	
	TakePhotoClickListener(ApplyLiveActivity applyLiveActivity, ActionSheetDialog actionSheetDialog) {
		activity = applyLiveActivity;
		dialog = actionSheetDialog;
	}

	@Override
	public final void onClick(View view) {
		try {
			// The target file is stored in the activity's static mPhotoSaveFile before launch, so
			// the result handling can find where the camera wrote the picture. It stays set even
			// if no camera activity is found.
			ApplyLiveActivity.mPhotoSaveFile = new File(activity.PHOTO_DIR, activity.getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ApplyLiveActivity.mPhotoSaveFile));
			intent.putExtra("return-data", true);               
			activity.startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
