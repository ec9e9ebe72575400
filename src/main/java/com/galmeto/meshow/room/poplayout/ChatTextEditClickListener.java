/*
 * Opens a popup listing the user names of the owner's members, placed over the tapped view, and
 * wires the selection and dismissal back to that view.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.util.LogUtil;

final class ChatTextEditClickListener implements View.OnClickListener {
	final RoomGiftPop owner;
	final TextView textView;

	ChatTextEditClickListener(RoomGiftPop pop, TextView nicknameView) {
		owner = pop;
		textView = nicknameView;
	}

	@Override
	public void onClick(View v) {
		textView.setBackgroundResource(R.drawable.editBackgroundActive);
		int size = owner.giftList.size();
		String titles[] = new String[size];
		LogUtil.logInfo("RoomGiftPop", "send edit click->size=" + size);
		for (int i = 0; i < size; i++)
			titles[i] = ((RoomMember) owner.giftList.get(i)).userName;

		StringListPopup ssp = new StringListPopup(owner.context, titles);
		// Despite its name, this value becomes the popup's Y position, which drops by 25 density
		// units per name plus 38 more; e.g. long side 1920, density 2 and three names give
		// 1920-150-76=1694.
		int x = (int) (AppPaths.screenLongSide - size * 25 * AppPaths.density - 38
				* AppPaths.density);

		int location[] = new int[2];
		textView.getLocationOnScreen(location);
		final int width = (int) (130 * AppPaths.density);
		if (width > 0) {
			ssp.setWidth(width);
		}
		// Centres the 130-unit popup over the view: at x=500, with a view width of 100 and a popup
		// width of 260, it starts at 500-80=420.
		ssp.setPosX(location[0] - (width - textView.getWidth()) / 2);
		ssp.setPosY(x);
		ssp.setSelectCallback(new ChatTextSelectListener(this));
		owner.viewHelper.showLayout(ssp);
		owner.viewHelper.showAtDefault();
		owner.viewHelper.setDismissListener(new ChatTextDismissListener(this));
	}
}
