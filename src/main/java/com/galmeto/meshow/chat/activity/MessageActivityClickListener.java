package com.galmeto.meshow.chat.activity;

import android.view.View;

import com.galmeto.meshow.IdRes;

final class MessageActivityClickListener implements View.OnClickListener {

	final MessageActivity activity;
	
	MessageActivityClickListener(MessageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Dispatches on the clicked view's id; clicks from views with any other id do nothing.
	 */
	@Override
	public final void onClick(View v) {
		if (IdRes.backButton == v.getId()) {
			activity.finish();
		} else if (IdRes.moreButton == v.getId()) {
			activity.showMore();
		} else if (IdRes.scrollToLastButton == v.getId()) {
			activity.scrollToLast();
		}
	}
}
