/*
 * Confirm button of the delete dialog: sends a delete request to HttpManager with the dynamic's
 * getCount() value, reaching the activity through the report listener.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;

final class DeleteDynamicListener implements android.content.DialogInterface.OnClickListener{

	DeleteDynamicListener(ReportDialogClickListener outer)
	{
		super();
		this.outer = outer;
	}
    final ReportDialogClickListener outer;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		  HttpManager.getInstance().requestDeleteDynamic(outer.activity.userDynamic.getCount());
		
	}
	
}
