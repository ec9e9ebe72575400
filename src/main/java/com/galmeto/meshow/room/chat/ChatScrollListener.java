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
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll fires often; work runs only when one of the three values changes.
		if (host.firstVisible != firstVisibleItem || host.visibleCount != visibleItemCount
				|| host.totalCount != totalItemCount) {
			host.firstVisible = firstVisibleItem;
			host.visibleCount = visibleItemCount;
			host.totalCount = totalItemCount;
			
			LogUtil.logDebug(ChatHistoryView.logTag, "onScroll called > " + firstVisibleItem + " > " + visibleItemCount + " > " + totalItemCount + " > " + host.atBottom);
			// The list is at the bottom when first plus visible equals total: 5 + 10 == 15. A set
			// skipScrollCheck forces the else branch once and clears itself.
			if (!host.skipScrollCheck && visibleItemCount + firstVisibleItem == totalItemCount) {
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
