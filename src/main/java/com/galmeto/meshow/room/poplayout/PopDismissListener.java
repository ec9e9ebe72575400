/*
 * When the PopupWindow closes, notifies the controller's dismiss listener, if any, then runs the
 * controller's dismiss to release the layout and clear its listeners.
 */
package com.galmeto.meshow.room.poplayout;

import android.widget.PopupWindow;

final class PopDismissListener implements PopupWindow.OnDismissListener {
	final PopLayoutController controller;

	PopDismissListener(PopLayoutController controller) {
		this.controller = controller;
	}

	@Override
	public final void onDismiss() {
		if (this.controller.dismissListener != null) {
			this.controller.dismissListener.onDismiss();
		}
		this.controller.dismiss();
	}
}
