package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.chat.adapter.item.ChatMessageRowView;
import com.galmeto.meshow.chat.adapter.item.MessageItemView;
import com.galmeto.meshow.chat.adapter.item.SelectableMessageItemView;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.widget.ImageLoaderManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

// A class that represents a set of Views (images, text...) that populate single room message.
public final class ChatAdapter extends BaseAdapter implements ImageLoadListener{


	/** The message. */
	private List messages;
	
	/** The context. */
	private Context context;

	/** The highlight color. */
	private final int highlightColor = Color.parseColor("#bd8100");
	
	/**
	 * Views of kinds 0 and 2 are added here when created so updateMessage can rebind them by key;
	 * views are only ever added.
	 */
	private List viewList = new ArrayList();;
	
	final ChatHistoryView host;
	
	@Override
	/**
	 * Gets the item.
	 *
	 * @param position the position
	 * @return the item
	 */
	public final Object getItem(int position) {
		return getMessage(position);
	}
	
	
	/**
	 * Instantiates a new chat adapter.
	 *
	 * @param host the host view
	 * @param context the context
	 * @param messages the messages
	 */
	public ChatAdapter(ChatHistoryView host, Context context, List messages) {
		this.host = host;
		this.context = context;
		this.messages = messages;
		// Registers with the image loader; destroy() is what removes this listener.
		ImageLoaderManager.getInstance().addLoadListener(this);
	}

	public final void updateMessage(String msgKey) {
		// A null or empty key does nothing.
		if(!TextUtils.isEmpty(msgKey)) {
			for(Iterator itr = viewList.iterator(); itr.hasNext();) {
				MessageItemView v = (MessageItemView) itr.next();
				if(v.getMessage() != null) {
					if(msgKey.equals(v.getMessage().getKey())) {
						// Rebinding the same message refreshes that row in place without notifying
						// the whole list.
						v.setMessage(v.getMessage());
					} 
				}
			}
		}
	}

	/**
	 * Sets the messages.
	 *
	 * @param messages the new messages
	 */
	public final void setMessages(List messages) {
		// A null list is ignored and the current list stays.
		if (messages != null) {
			this.messages = messages;
			notifyDataSetChanged();
		}
	}

	/**
	 * Clear messages.
	 */
	public final void clearMessages() {
		// This also empties the helper's storage; the caller must notify the list afterwards.
		RoomChatState.getInstance().getChatHelper().clearMessages();
		messages = new ArrayList();
	}

	/**
	 * Destroy.
	 */
	final void destroy() {
		LogUtil.logDebug(ChatHistoryView.logTag, "TRYTRY  chat adapter destroy");
		// destroy() empties the helper too, and after it the adapter holds an empty list.
		RoomChatState.getInstance().getChatHelper().clearMessages();
		messages = new ArrayList();
		ImageLoaderManager.getInstance().removeLoadListener(this);
	}

	public final void notifyInvalid() {
		notifyDataSetInvalidated();
	}
	
	@Override
	/**
	 * Gets the count.
	 *
	 * @return the count
	 */
	public final int getCount() {
		// A null list counts as 0 rows.
		return (messages == null) ? 0 : messages.size();
	}

	/**
	 * Gets the message.
	 *
	 * @param position the position
	 * @return the message
	 */
	private ChatItem getMessage(int position) {
		ChatItem item = null;
		if (messages != null) {
			// An out-of-range position logs and returns null instead of throwing, so callers must
			// handle null.
			try {
				item = (ChatItem) messages.get(position);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	@Override
	/**
	 * Gets the item id.
	 *
	 * @param position the position
	 * @return the item id
	 */
	public final long getItemId(int position) {
		// Ids are positions, so they shift whenever rows are added before them.
		return position;
	}

	@Override
	/**
	 * Gets the view type count.
	 *
	 * @return the view type count
	 */
	public final int getViewTypeCount() {
		// getItemViewType must stay in 0..3 for ListView recycling.
		return 4;
	}

	@Override
	/**
	 * Gets the item view type.
	 *
	 * @param position the position
	 * @return the item view type
	 */
	public final int getItemViewType(int position) {
		ChatItem message = getMessage(position);
		// A position with no message maps to type 3.
		return (message != null) ? message.getKind() : 3;
	}

	@Override
	/**
	 * Gets the view.
	 *
	 * @param position the position
	 * @param convertView the convert view
	 * @param parent the parent
	 * @return the view
	 */
	public final View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.logDebug(ChatHistoryView.logTag, "TRYTRY  chat adapter get view");
		View view = convertView;
		int kind = getItemViewType(position);

		// A recycled view always has the same type, so new views are built only when none is
		// passed in.
		if (view == null) {
			switch(kind){
			case 3:
				ChatMessageRowView rowView = new ChatMessageRowView(context);
				
				view = rowView;
				
				break;
			case 0:
				MessageItemView itemView = new MessageItemView(context);
				
				itemView.setSelectable(true);
				itemView.setItemClickListener(host.itemClickListener);
				viewList.add(itemView);
				view = itemView;
				
				break;
			case 2:
				SelectableMessageItemView selectableView = new SelectableMessageItemView(context);
				
				selectableView.setSelectable(true);
				selectableView.setItemClickListener(host.itemClickListener);
				selectableView.setItemsSelectable(true);
				viewList.add(selectableView);
				view = selectableView;
				break;
			}
			
		}
		
		ChatItem message = getMessage(position);
		
		// show a date separator when the previous message is from another day
		boolean hasSepDate = false;
		// This is the row above; a separator shows when it and this message format to different
		// days, and only if message.canSend() is true.
		ChatItem nextMessage = (position == 0) ? null : getMessage(position - 1);
		if (nextMessage != null && message != null && message.canSend()) {
			String strTime = formatDate(nextMessage.getMsgId());
			String cmpTime = formatDate(message.getMsgId());
			hasSepDate = !strTime.equals(cmpTime);
		}
		
		switch(kind){
		case 3:
			ChatMessageRowView rowItem = (ChatMessageRowView)view;
			
			rowItem.setMessage(message);
			rowItem.setNotice(formatDate(message.getMsgId()), hasSepDate);
			// Only the first row shows its divider or header.
			if(position == 0) {
				rowItem.setDividerVisible(true);
			} else {
				rowItem.setDividerVisible(false);
			}
			
			break;
		case 0:
			MessageItemView mItem = (MessageItemView)view;
			
			mItem.setMessage(message);
			mItem.setTimeText(formatDate(message.getMsgId()), hasSepDate);
			
			if(position == 0) {
				mItem.setHeaderVisible(true);
			} else {
				mItem.setHeaderVisible(false);
			}
			break;
		case 2:
			SelectableMessageItemView sItem = (SelectableMessageItemView)view;
			
			sItem.setMessage(message);
			sItem.setTimeText(formatDate(message.getMsgId()), hasSepDate);
			
			if(position == 0) {
				sItem.setHeaderVisible(true);
			} else {
				sItem.setHeaderVisible(false);
			}
			break;
		}
		
		
		
		return view;
	}
	
	//format the date yyyy-MM-dd
	/**
	 * Format date.
	 *
	 * @param msgId the msg id
	 * @return the string
	 */
	private static String formatDate(long msgId) {
		// msgId is read as epoch milliseconds and formatted in the default time zone, so day
		// boundaries follow the device's zone.
		return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(msgId));
	}

	@Override
	public final void imageBackground(ImageView view) {

	}

	@Override
	/**
	 * Will recycle bitmap.
	 *
	 * @param url the url
	 * @return true, if will recycle bitmap
	 */
	public final boolean willRecycleBitmap(String url) {
		LogUtil.logDebug(ChatHistoryView.logTag, "willRecycleBitmap willRecycleBitmap called");
		// A null url or a null or empty list answers true.
		if (url != null && messages != null && messages.size() != 0) {
			// Only visible rows are checked: first 5 and count 10 cover rows 5 to 14. The result
			// is true if any row's conversation avatar url equals the url.
			for (int i = host.firstVisible; i < host.firstVisible + host.visibleCount; i++) {
				ChatItem item = getMessage(i);
				if (item != null) {
					Conversation con = item.getConversation();
					if (con != null && url.equals(con.getAvatarUrl())) {
						return true;
					}
				}
			}
		} else {
			return true;
		}
		return false;
	}
}
