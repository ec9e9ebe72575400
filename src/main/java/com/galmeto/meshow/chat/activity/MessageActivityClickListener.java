/*
 * Routes clicks from the message screen's back, more and unread buttons to the owning
 * MessageActivity by matching the view id. Any other id is ignored.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.R;

import android.view.View;


final class MessageActivityClickListener implements View.OnClickListener {

	final MessageActivity activity;
	
	MessageActivityClickListener(MessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (R.id.btn_back == v.getId()) {
			activity.finish();
		} else if (R.id.btn_more == v.getId()) {
			activity.showMore();
		} else if (R.id.btn_unread == v.getId()) {
			activity.scrollToLast();
		}
	}
}
