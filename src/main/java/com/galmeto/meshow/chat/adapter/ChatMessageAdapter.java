/*
 * Backs the chat message list. It keeps a copy of the ChatItem list, picks one of four row views
 * from each item's kind, and binds the message, time label and header or divider for each
 * position. Row views are created only when the list hands back no recycled view. Text, image and
 * voice rows are also recorded in itemViews so refreshUserItems can bind them again later. A time
 * label appears only when a sendable message follows the previous one by at least five minutes,
 * and it is formatted relative to today.
 */
package com.galmeto.meshow.chat.adapter;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmeto.meshow.chat.adapter.item.ChatMessageRowView;
import com.galmeto.meshow.chat.adapter.item.ImageMessageItemView;
import com.galmeto.meshow.chat.adapter.item.MessageItemView;
import com.galmeto.meshow.chat.adapter.item.SelectableMessageItemView;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.room.chat.NameClickListener;
import com.galmeto.meshow.util.image.ImageLoader3;
import com.galmeto.meshow.util.DateUtils;
import com.galmeto.meshow.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	private final String logTag = ChatMessageAdapter.class.getName();
	
	private ImageLoader3 imageLoader;
	
	private NameClickListener chatCallback;
	
	/**
	 * Private copy of the caller's list; getMessage casts each entry to ChatItem.
	 */
	private List messages;
	Context context;
	/**
	 * Every text, image and voice row view created so far. The shown code never removes entries,
	 * so the list grows with each created row, not with each message.
	 */
	private List itemViews = new ArrayList();
	

	/**
	 * One listener shared by all rows and handed to each row view through setItemClickListener.
	 */
	private View.OnClickListener itemClickListener = new ChatAvatarClickListener(this);
	
	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public ChatMessageAdapter(Context context, List messages, ImageLoader3 imageLoader) {
		this.imageLoader = imageLoader;
		
		// Copies the list so later changes to the caller's list stay out of the adapter until
		// setMessages is called; a null list throws here.
		this.messages = new ArrayList(messages);
		this.context = context;
	}
	
	public final void setMessages(List messages) {
		this.messages = new ArrayList(messages);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView expects every getItemViewType result to lie in 0..3, so ChatItem kinds must
		// stay within that range.
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		ChatItem chatItem = getMessage(position);
		if (chatItem != null) {
			return chatItem.getKind();
		}
		// Falls back to the plain row type when there is no message.
		return 3;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		LogUtil.logDebug(logTag,"TRYTRY  chat adapter get view");
		
		int itemViewType = getItemViewType(position);
		
		// Only a missing convertView leads to creation. ListView recycles views per view type, so
		// a recycled view already matches itemViewType.
		if (convertView == null) {
			switch (itemViewType) {
			case 0:
				MessageItemView itemView = new MessageItemView(context);
				itemView.setSelectable(false);
				itemView.setItemClickListener(itemClickListener);
				itemViews.add(itemView);
				view = itemView;
				break;
			
			case 1:
				ImageMessageItemView imageItemView = new ImageMessageItemView(context);
				imageItemView.setSelectable(false);
				imageItemView.setImageLoader(imageLoader);
				imageItemView.setItemClickListener(itemClickListener);
				itemViews.add(imageItemView);
				view = imageItemView;
				break;
			case 2:
				SelectableMessageItemView selectableMessageItem = new SelectableMessageItemView(context);
				selectableMessageItem.setSelectable(false);
				selectableMessageItem.setItemClickListener(itemClickListener);
				selectableMessageItem.setItemsSelectable(false);
				itemViews.add(selectableMessageItem);
				view = selectableMessageItem;
				break;
			// Type 3 rows are not added to itemViews, so refreshUserItems never reaches them.
			case 3:
				view = new ChatMessageRowView(context);
				break;
			}
		}
		
		ChatItem message = getMessage(position);
		// The first row has no predecessor, so it never shows a time label.
		ChatItem previous = (position == 0 ? null : getMessage(position - 1));
        
		boolean showTime = false;
		// Ids are compared as millisecond times, with a threshold of 5*60*1000 = 300000. Ids
		// 1000000 and 1300000 differ by exactly 300000 and show the time, while 1299999 does not.
		if (message.canSend() && previous != null && message.getMsgId() - previous.getMsgId() >= 5 * 60 *1000) {
			showTime = true;
		}
        switch (itemViewType) {
		case 0:
			MessageItemView userView = (MessageItemView) view;
			userView.setMessage(message);
			userView.setTimeText(formatTime(message.getMsgId()), showTime);
			// The header is cleared first because a recycled view may still show it from an
			// earlier binding at position 0.
			userView.setHeaderVisible(false);
			if (position == 0) {
				userView.setHeaderVisible(true);
			}
			break;
		case 1:
			ImageMessageItemView imageView = (ImageMessageItemView)view;
			imageView.setMessage(message);
			imageView.setTimeText(formatTime(message.getMsgId()), showTime);
			imageView.setHeaderVisible(false);
			if (position == 0) {
				imageView.setHeaderVisible(true);
			}
			break;
		case 2:
			SelectableMessageItemView chatItemView = (SelectableMessageItemView) view;
			chatItemView.setMessage(message);
			chatItemView.setTimeText(formatTime(message.getMsgId()), showTime);
			chatItemView.setHeaderVisible(false);
			if (position == 0) {
				chatItemView.setHeaderVisible(true);
			}
			break;
		case 3:
			ChatMessageRowView textView = (ChatMessageRowView) view;
			textView.setMessage(message);
			
			// Plain rows use the same time rule but show it through setNotice, and they toggle a
			// divider instead of a header.
			textView.setNotice(formatTime(message.getMsgId()), showTime);
			textView.setDividerVisible(false);
			if (position == 0) {
				textView.setDividerVisible(true);
			}
			break;
		}
        
        return view;
	}
	
	/**
	 * Binds again each tracked row whose message key equals userId, so that user's avatar,
	 * nickname and badge are refreshed. A null or empty id does nothing.
	 */
	public final void refreshUserItems(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			for (MessageItemView itemView : (List<MessageItemView>) itemViews) {
				if (itemView.getMessage() != null && userId.equals(itemView.getMessage().getKey())) {
					itemView.setMessage(itemView.getMessage());
				}
			}
		}
	}

	/**
	 * Picks a pattern from the calendar-day distance returned by DateUtils.daysBetween. A distance
	 * of 0 uses the today format, -1 uses the yesterday format prefixed with the localized word,
	 * and any other distance uses the this-year or full date format.
	 */
	private String formatTime(long inMilliseconds) {
		int daysBetween = 0;
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(inMilliseconds);
		daysBetween = DateUtils.daysBetween(now, time);
		
		String result = "";
		Date date = new Date(inMilliseconds);
		SimpleDateFormat dateFormat;
		if (daysBetween == 0) {
			dateFormat = new SimpleDateFormat(context.getString(R.string.timeFormatToday));
			result = dateFormat.format(date);
		} else if (daysBetween == -1) {
			dateFormat = new SimpleDateFormat(context.getString(R.string.timeFormatYesterday));
			result = context.getString(R.string.yesterday)+ " " + dateFormat.format(date);
		} else {
			if (DateUtils.isSameYear(now, time)) {
				dateFormat = new SimpleDateFormat(context.getString(R.string.dateFormatThisYear));
			} else {
				dateFormat = new SimpleDateFormat(context.getString(R.string.dateFormatFull));
			}
			result = dateFormat.format(date);
		}
		return result;
	}

	public final void setChatCallback(NameClickListener chatCallback) {
		this.chatCallback = chatCallback;
	}

	@Override
	public int getCount() {
		// Checks for null even though the constructor and setMessages always assign a copy.
		return messages != null ? messages.size() : 0;
	}

	public final ChatItem getMessage(int pos) {
		return messages != null ? (ChatItem) messages.get(pos) : null;
	}
	
	@Override
	public long getItemId(int pos) {
		// The position serves as the id, so ids change meaning after setMessages.
		return pos;
	}
}
