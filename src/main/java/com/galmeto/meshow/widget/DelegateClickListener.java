/*
 * Refreshes the popup's panel on every click, whatever view was clicked.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class DelegateClickListener implements View.OnClickListener
{
	DelegateClickListener(RoomOnLivePopupWindow popup)
	{
		this.popup = popup;
	}
	
	final RoomOnLivePopupWindow popup;

	@Override
	public final void onClick(View view)
	{
		popup.refreshPanel();
	}
}
