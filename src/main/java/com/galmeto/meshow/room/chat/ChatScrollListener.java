package com.galmeto.meshow.room.chat;

import android.view.View;
import android.widget.AbsListView;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.LogUtil;

final class ChatScrollListener implements AbsListView.OnScrollListener {
	
	final ChatHistoryView host;
	ChatScrollListener(ChatHistoryView host){
		this.host = host;
	}
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		// onScroll fires often; work runs only when one of the three values changes.
		if (host.firstVisible != arg1 || host.visibleCount != arg2
				|| host.totalCount != arg3) {
			host.firstVisible = arg1;
			host.visibleCount = arg2;
			host.totalCount = arg3;
			
			LogUtil.logDebug(ChatHistoryView.logTag, "onScroll called > " + arg1 + " > " + arg2 + " > " + arg3 + " > " + host.atBottom);
			// The list is at the bottom when first plus visible equals total: 5 + 10 == 15. A set
			// skipScrollCheck forces the else branch once and clears itself.
			if (!host.skipScrollCheck && arg2 + arg1 == arg3) {
				host.atBottom = true;
				if (host.pendingScroll) {

					int size = RoomChatState.getInstance().getChatHelper().getMessageCount();
					// The pending scroll is done only when the adapter already holds as many rows
					// as the helper's getMessageCount(); otherwise message 2 refreshes first.
					if (host.adapter.getCount() == size) {

						host.pendingScroll = false;
						if (host.unreadButton.getVisibility() == View.VISIBLE) {
							host.hideUnreadButton();
						}

					} else {
						host.handler
								.sendEmptyMessage(2);
					}
				}
				
			} else {
				host.skipScrollCheck = false;
				host.atBottom = false;
			}
			LogUtil.logDebug(ChatHistoryView.logTag, "onScroll isButtom > " + host.atBottom);
		}
	}
}
