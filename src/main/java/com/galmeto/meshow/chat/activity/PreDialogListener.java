/*
 * Image-choice callbacks for the activity's preview dialog: finishing closes the dialog only if it
 * is showing, and a chosen path is sent as an image only when it is new.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.chat.view.ImageChoiceListener;

final class PreDialogListener implements ImageChoiceListener {
	final MessageActivity activity;

	PreDialogListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		if (activity.mPreDialog.isShowing()) {
			activity.mPreDialog.dismiss();
		}
	}

	@Override
	public final void onChoice(boolean isNew, String path) {
		if (isNew) {
			activity.mImageSendHelper.sendImage(path);
		}
	}
}
