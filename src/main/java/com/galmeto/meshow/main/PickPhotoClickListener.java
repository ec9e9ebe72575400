/*
 * Opens an image picker for the live-application activity from an action sheet, then dismisses the
 * sheet. Both branches start the picker with request code 2, so the activity's result handling
 * sees the same code on every API level.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class PickPhotoClickListener implements View.OnClickListener {
	final ApplyLiveActivity activity;
	final ActionSheetDialog dialog;
	
	PickPhotoClickListener(ApplyLiveActivity applyLiveActivity, ActionSheetDialog actionSheetDialog) {
		activity = applyLiveActivity;
		dialog = actionSheetDialog;
	}

	@Override
	public final void onClick(View view) {
		// From KitKat on, ACTION_PICK on the external images collection is used; older versions
		// fall back to an openable GET_CONTENT chooser for any image type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(Intent.ACTION_PICK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			activity.startActivityForResult(intent, 2);
		}
		dialog.dismiss();
	}
}
