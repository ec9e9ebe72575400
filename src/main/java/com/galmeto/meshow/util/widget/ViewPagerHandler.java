/*
 * Handler tied to a CustomViewPager; handleMessage only calls the base Handler, so messages sent
 * to it cause no action here.
 */
package com.galmeto.meshow.util.widget;

import android.os.Handler;
import android.os.Message;

final class ViewPagerHandler extends Handler {
	final CustomViewPager pager;

	ViewPagerHandler(CustomViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void	handleMessage(Message	message) {
		super.handleMessage(message);
	}
}
