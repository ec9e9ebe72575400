/*
 * Click listener for a ShareActivity view that hides the soft keyboard from the share text field
 * and then closes the activity.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class CopyTextClickListener implements View.OnClickListener {

	CopyTextClickListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}
	
	@Override
	public final void onClick(View v) {
		MeshowUtil.hideKeyboard(activity, activity.mShareTextView);
		activity.finish();
	}

	final ShareActivity activity;
}
