/*
 * Dismisses the dialog on any button click, whichever button was pressed, and does nothing else.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final AssistantListView assistantListView;
	
	DialogDismissListener(AssistantListView assistantListView) {
		this.assistantListView = assistantListView;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
	}
}
