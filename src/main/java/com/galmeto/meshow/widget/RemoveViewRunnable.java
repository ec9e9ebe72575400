/*
 * Removes the popup's mask view from the chat layout and then calls hideMask; when there is no
 * mask view it does nothing.
 */
package com.galmeto.meshow.widget;

final class RemoveViewRunnable implements Runnable {
	RemoveViewRunnable(RoomOnLivePopupWindow popup)
	{
		this.popup = popup;
	}
	
	final RoomOnLivePopupWindow popup;

	@Override
	public final void run() {
		if(popup.maskView != null){
			popup.chatLayout.removeView(popup.maskView);
			popup.hideMask();
		}
	}
}
