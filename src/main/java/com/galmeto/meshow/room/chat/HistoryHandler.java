package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.chat.model.ChatItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles the view's posted messages on the looper of the thread that built the view, which owns
 * all list and adapter work.
 */
final class HistoryHandler extends Handler {

	final ChatHistoryView host;

	HistoryHandler(ChatHistoryView host) {
		this.host = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 7: {
			// Locale.US keeps the HH:mm label in ASCII digits whatever the device locale.
			String updateStr = host.context.getString(R.string.kG,
					new SimpleDateFormat("HH:mm", Locale.US).format(
							Long.valueOf(System.currentTimeMillis())));
			host.pullToRefresh.setLastUpdateText(updateStr);
		}
			if (host.listView != null) {
				int pos = host.listView.getFirstVisiblePosition();
				// The listener is added before the refresh so the saved row is restored on the
				// first draw with the new data.
				host.listView.getViewTreeObserver().addOnPreDrawListener(
						new ScrollToPositionOnDraw(this, pos));
				// This makes the next changed onScroll count as not at the bottom, so a refresh
				// does not mark the list as at the end.
				host.skipScrollCheck = true;
				host.refreshAdapter();
			}
			break;
		case 2: {
			String updateStr = host.context.getString(R.string.kG,
					new SimpleDateFormat("HH:mm", Locale.US).format(
							Long.valueOf(System.currentTimeMillis())));
			host.pullToRefresh.setLastUpdateText(updateStr);
		}
			host.listView.getViewTreeObserver().addOnPreDrawListener(
					new ScrollToLatestOnDraw(this));
			host.refreshAdapter();
			break;
		case 5:
			// Away from the bottom the data is not refreshed here; the pending flag defers it to
			// the unread button or to reaching the bottom.
			if (host.adapter != null) {
				if (host.atBottom) {
					host.listView.getViewTreeObserver().addOnPreDrawListener(
							new ScrollToLastItem(this));
					host.refreshAdapter();
				} else {
					host.pendingScroll = true;
				}
			} else {
				// Without an adapter one is built on a copy of the helper's list and no scroll is
				// done.
				host.adapter = new ChatAdapter(host, host.context,
						new ArrayList<ChatItem>(RoomChatState.getInstance().getChatHelper().getMessages()));
				host.listView.setAdapter(host.adapter);
				host.adapter.notifyDataSetChanged();
			}
			break;
		case 4:
			// The show animation plays only when the button was hidden; otherwise only the number
			// changes.
			if (host.unreadButton.getVisibility() == View.GONE) {
				host.unreadButton.setVisibility(View.VISIBLE);

				host.updateUnreadText();
				if (!host.animating) {
					if (host.showAnimation == null) {
						host.showAnimation = AnimationUtils.loadAnimation(
								host.context, R.anim.f);
						host.showAnimation
								.setAnimationListener(new ShowAnimationListener(
										host));
					}
					host.unreadButton.startAnimation(host.showAnimation);
				}
			} else {
				host.updateUnreadText();
			}
			break;
		case 3:
			if (host.adapter != null) {
				// A null key refreshes every row instead of one message.
				if (msg.obj != null) {
					String msgKey = (String) msg.obj;
					host.adapter.updateMessage(msgKey);
				} else {
					host.adapter.notifyDataSetChanged();
				}

			} else {
				host.adapter = new ChatAdapter(host, host.context,
						new ArrayList<ChatItem>(RoomChatState.getInstance().getChatHelper().getMessages()));

				host.listView.setAdapter(host.adapter);
				host.adapter.notifyDataSetChanged();
			}
			break;
		case 6:
			// Unlike message 5, this jumps to the end whatever atBottom is.
			host.listView.getViewTreeObserver().addOnPreDrawListener(
					new ScrollToLastItemRetry(this));
			host.refreshAdapter();
			break;
		case 8:
			if (host.adapter != null) {
				host.adapter.notifyInvalid();
			}
			break;
		}
	}

}
