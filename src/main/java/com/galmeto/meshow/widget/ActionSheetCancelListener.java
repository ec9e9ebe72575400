/*
 * Click handler for the action sheet's cancel row: it dismisses the owning ActionSheetDialog, but
 * only while that sheet's dialog exists and is showing.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ActionSheetCancelListener implements View.OnClickListener {
	final ActionSheetDialog dialog;
	
	ActionSheetCancelListener(ActionSheetDialog actionSheet) {
		dialog = actionSheet;
	}

	@Override
    public final void onClick(View view) {
		if (dialog.dialog != null && dialog.dialog.isShowing())
			dialog.dismiss();
    }
}
