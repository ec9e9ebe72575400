/*
 * Runs when the user confirms deleting a work: the work is removed from the adapter's items first,
 * and the next steps depend on its status.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.works.WorksManager;

final class WorkDeleteDialogListener implements DialogInterface.OnClickListener {
	
	final NameCardAdapter adapter;
	final VideoUploadTask work;
	
	WorkDeleteDialogListener( NameCardAdapter adapter, VideoUploadTask work ) {
		
		this.adapter = adapter;
		this.work = work;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
    	adapter.items.remove(work);
		
		// A status 3 work is deleted on the server through HttpManager; at stage 2 the user's
		// works count drops by one but never below zero.
		if(work.getStatus() == 3) {
			dialog.dismiss();
			if(adapter.longClickListener != null) {
				adapter.longClickListener.onLongClick(null);
			}
			if(work.getStage() == 2) {
				int count = UserManager.getInstance().getWorksCount();
				if(count > 0 ) {
					UserManager.getInstance().setWorksCount(--count);
				}
			}
			HttpManager.getInstance().requestDeleteWork(work);

		} else {
			// Any other work is removed from WorksManager and the list is redrawn here; the status
			// 3 path does not call notifyDataSetChanged.
			WorksManager wm = WorksManager.getInstance();
			wm.removeWork(work);
			dialog.dismiss();
			adapter.notifyDataSetChanged();
		}
    }
}
