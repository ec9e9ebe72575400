/*
 * Restores the nickname view's normal background when the member-picker popup closes, undoing the
 * active background set on click.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;


final class ChatTextDismissListener implements android.widget.PopupWindow.OnDismissListener {
	final ChatTextEditClickListener parent;

	ChatTextDismissListener(ChatTextEditClickListener editListener) {
		parent = editListener;
	}

	@Override
	public void onDismiss() {
		parent.textView.setBackgroundResource(R.drawable.editBackgroundNormal);
	}
}
