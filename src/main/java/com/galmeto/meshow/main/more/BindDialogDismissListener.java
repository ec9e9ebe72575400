/*
 * Calls BindActivity.ShowPopBackground(1) whenever the popup it is attached to is dismissed, the
 * same body as BindPopupDismissListener.
 */
package com.galmeto.meshow.main.more;

import android.widget.PopupWindow;

final class BindDialogDismissListener implements PopupWindow.OnDismissListener {
	final BindActivity activity;

	BindDialogDismissListener(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onDismiss() {
		activity.ShowPopBackground(1);
	}
}
