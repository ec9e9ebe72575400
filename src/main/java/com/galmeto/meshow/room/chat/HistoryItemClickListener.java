package com.galmeto.meshow.room.chat;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.util.LogUtil;

final class HistoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final ChatHistoryView host;
	HistoryItemClickListener(ChatHistoryView host){
		this.host = host;
	}
	@Override
	public final void onItemClick(AdapterView parent, View child, int position,
			long id) {
		// Only row 0 is logged; name taps go through itemClickListener on the row views.
		if (position == 0) {
			LogUtil.logVerbose(ChatHistoryView.logTag, "historyItem click");
		}
	}
}
