/*
 * Dismisses the RoomOnLivePopupWindow on every click, whatever view was clicked.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class OnLivePopupCloseListener implements View.OnClickListener
{
	OnLivePopupCloseListener(RoomOnLivePopupWindow popup)
	{
		this.popup = popup;
	}
	
	final RoomOnLivePopupWindow popup;

	@Override
	public final void onClick(View view)
	{
		popup.dismiss();
	}
}
