/*
 * A long press on a work item shows an action sheet with a single delete entry, which leads
 * through WorkDeleteConfirmListener to the adapter's showWorkDialog. Returning false leaves the
 * long click unconsumed.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.widget.ActionSheetDialog;

final class WorkLongClickListener implements View.OnLongClickListener {
	
	final NameCardAdapter adapter;
	
	WorkLongClickListener( NameCardAdapter adapter ) {
		
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		
		// Only views tagged with a VideoUploadTask under tag_work (as NameCardAdapter sets it) get the delete sheet.
		VideoUploadTask work = (VideoUploadTask) view.getTag( R.string.tag_work );
		// Views without that tag get no sheet.
		if (work != null) {
			
			ActionSheetDialog dialog = new ActionSheetDialog(adapter.context);
			dialog.addItem(R.string.delete, R.color.delete_text, 
					new WorkDeleteConfirmListener( this, dialog, work )).show();
		}
		
		return false;
	}
}
