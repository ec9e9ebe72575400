/*
 * When the dialog it listens to is cancelled, for instance by the back key, cancels the UploadTask
 * given at construction through UploadManager2.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

import com.galmeto.meshow.transfer.UploadManager2;
import com.galmeto.meshow.transfer.UploadTask;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final MyNameCardEdit edit;
	final UploadTask request;
    UpdateCancelListener(MyNameCardEdit edit,UploadTask request){
    	this.edit=edit;
    	this.request=request;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
      UploadManager2.getInstance().cancelUpload( this.request);
    }
}
