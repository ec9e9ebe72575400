/*
 * When the upload progress dialog is cancelled, logs the event and asks UploadManager2 to cancel
 * the stored upload task. The cancel toast appears only when cancelUpload returns true.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.talk.R;
import com.galmeto.meshow.transfer.UploadManager2;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class NameCardProgressCancelListener implements DialogInterface.OnCancelListener {
	final NameCard card;
	final UploadTask downloadTask;
	
	NameCardProgressCancelListener(NameCard nameCard,
			UploadTask uploadTask) {
		card = nameCard;
		downloadTask = uploadTask;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		LogUtil.logInfo(card.TAG,
				 " ==>ProgressDialog onCancel");
		if (UploadManager2.getInstance().cancelUpload(
				downloadTask))
			MeshowUtil.showToast(card,
					R.string.kk_upload_canceled);
	}

}
