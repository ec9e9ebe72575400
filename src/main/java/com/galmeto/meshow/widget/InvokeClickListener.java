/*
 * Forwards every click to the popup's onActionClick, whatever view was clicked.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class InvokeClickListener implements View.OnClickListener
{
	InvokeClickListener(RoomOnLivePopupWindow popup)
	{
		this.popup = popup;
	}
	
	final RoomOnLivePopupWindow popup;

	@Override
	public final void onClick(View view)
	{
		popup.onActionClick();
	}
}
