/*
 * Handler for the delete item in the work action sheet: it closes the sheet first, then calls the
 * adapter's showWorkDialog for the same work.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.widget.ActionSheetDialog;

final class WorkDeleteConfirmListener implements View.OnClickListener {
	
	final WorkLongClickListener parent;
	final ActionSheetDialog dialog;
	final VideoUploadTask work;
	
	WorkDeleteConfirmListener( WorkLongClickListener parent, ActionSheetDialog dialog, VideoUploadTask work ) {
		
		this.parent = parent;
		this.dialog = dialog;
		this.work = work;
	}

	@Override
	public final void onClick(View v) {
		
		dialog.dismiss();
		parent.adapter.showWorkDialog(work);
	}
}
