/*
 * When the dialog is cancelled, asks the shared UploadManager2 to cancel the upload task given at
 * construction; the card reference is only stored.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

import com.galmeto.meshow.transfer.UploadManager2;
import com.galmeto.meshow.transfer.UploadTask;

final class CancelRequestListener implements DialogInterface.OnCancelListener {
	
	final UserNameCard card;
	final UploadTask request;
	
	CancelRequestListener( UserNameCard card, UploadTask request ) {
		
		this.card = card;
		this.request = request;
	}

	public final void onCancel(DialogInterface dialog) {
		
		UploadManager2.getInstance().cancelUpload(request);
	}
}
