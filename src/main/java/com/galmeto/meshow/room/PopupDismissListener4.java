package com.galmeto.meshow.room;

import android.view.View;

final class PopupDismissListener4 implements
		View.OnClickListener {
	final ShowPopupListener parent;

	PopupDismissListener4(ShowPopupListener showPopupListener) {
		super();
		this.parent = showPopupListener;
	}

	/**
	 * Assumes a ChatRoom context, which ShowPopupListener checked before attaching this.
	 */
	@Override
	public void onClick(View v) {
		((ChatRoom) parent.panel.context).getmRoomPoper().dismiss();
	}
}
