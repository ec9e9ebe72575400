package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;


final class ChatTextDismissListener implements android.widget.PopupWindow.OnDismissListener {
	final ChatTextEditClickListener parent;

	ChatTextDismissListener(ChatTextEditClickListener cteclicklistener) {
		parent = cteclicklistener;
	}

	@Override
	public void onDismiss() {
		// Restores the normal background whether or not an item was chosen.
		parent.textView.setBackgroundResource(R.drawable.editBackgroundNormal);
	}
}
