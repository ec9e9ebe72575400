package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.chat.adapter.MessageSelectAdapter;
import com.galmeto.meshow.chat.model.ChatHintItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.chat.model.ChatSystemItem;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.chat.view.ChatItemView;
import com.galmeto.meshow.util.DateUtils;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.meshow.widget.ImageLoaderManager;

import java.util.Calendar;

/**
 * 联系人列表条目视图
 * 用于显示会话列表中的联系人信息
 */
public final class ContactItemView extends LinearLayout {
	private static final String LOG_TAG = MessageSelectAdapter.class
			.getName();

	/**
	 * 会话对象
	 */
	private Conversation contact;

	/**
	 * 头像图片
	 */
	private CircleImageView avatar;

	/**
	 * 昵称文本
	 */
	private TextView nameText;

	/**
	 * 未读消息数
	 */
	private TextView unreadText;

	/**
	 * 时间文本
	 */
	private TextView timeText;

	/**
	 * 消息内容视图
	 */
	private ChatItemView messageView;

	/**
	 * 选择框
	 */
	private CheckBox selectBox;

	/**
	 * 构造函数，初始化联系人条目视图
	 *
	 * @param context Android上下文对象
	 */
	public ContactItemView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With attachToRoot set to true, the layout is added to this view, and the lookups below
		// search its children.
		View view = inflater.inflate(R.layout.contact_item,
				this, true);

		avatar = (CircleImageView) view.findViewById(R.id.contact_avatar);
		nameText = (TextView) view.findViewById(R.id.contact_name);
		timeText = (TextView) view.findViewById(R.id.contact_time);
		messageView = (ChatItemView) view.findViewById(R.id.contact_message);
		unreadText = (TextView) view.findViewById(R.id.contact_unread);
		selectBox = (CheckBox) view.findViewById(R.id.contact_check);
		messageView.setTextColor(getContext().getResources().getColor(R.color.contact_message_text));
		// The message text is made non-clickable and non-focusable so that touches and focus reach
		// the list row rather than the embedded text.
		messageView.setClickable(false);
		messageView.setFocusable(false);
		messageView.setFocusableInTouchMode(false);
	}

	/**
	 * 设置联系人数据并更新视图显示
	 * 包括头像、昵称、时间、消息内容和未读数
	 *
	 * @param contact 会话对象
	 */
	public final void setContact(Conversation contact) {
		// The contact is stored because refreshUnreadBadge reads its unread count later.
		// setSelectionState(false, ...) must not run before a non-null contact is set, or that
		// read throws a NullPointerException.
		this.contact = contact;
		int defaultAvatarRes = R.drawable.default_avatar;

		if (contact != null) {
			int headImgRes = R.drawable.default_avatar;
			Log.d(LOG_TAG,"generSee contact name > " + contact.getName() + " |  gener > " + contact.getGender()
                    + ",url = " + contact.getAvatarUrl() + ",mImgAvator = " + avatar);

			// A non-empty avatar URL gets the "!128" suffix and goes through the image loader. An
			// empty or null URL shows the default avatar directly.
			if(!TextUtils.isEmpty(contact.getAvatarUrl())){
			    ImageLoaderManager.getInstance().displayImage(contact.getAvatarUrl() + "!128", headImgRes, avatar);
			} else {
			    avatar.setImageResource(headImgRes);
            }
			nameText.setText(contact.getName());
			ChatItem msg = contact.getTarget();
			if (msg != null) {
				// 显示消息发送时间，按与当前日期的间隔选择显示格式
				String time;
				if (msg != null && msg.getTime() != 0L) {
					Calendar now = Calendar.getInstance();
					Calendar sendTime = Calendar.getInstance();
					sendTime.setTimeInMillis(msg.getTime());
					// A dayOffset of 0 shows hour and minute, and -1 shows the yesterday string.
					// Any other offset shows month and day within the same year, or year, month
					// and day otherwise.
					int dayOffset = DateUtils.getDayOffset(now, sendTime);
					int year = DateUtils.getYear(sendTime);
					int month = DateUtils.getMonth(sendTime);
					int day = DateUtils.getDay(sendTime);
					int hour = DateUtils.getHour(sendTime);
					int minute = DateUtils.getMinute(sendTime);
					if (dayOffset == 0) {
						time = getContext().getString(R.string.contact_time_today, Integer.valueOf(hour), Integer.valueOf(minute));
					} else if (dayOffset == -1) {
						time = getContext().getString(R.string.contact_time_yesterday);
					} else if (DateUtils.isSameYear(now, sendTime)) {
						time = getContext().getString(R.string.contact_time_month_day, Integer.valueOf(month), Integer.valueOf(day));
					} else {
						time = getContext().getString(R.string.contact_time_full_date, Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
					}
				} else {
					// A zero timestamp leaves the time empty instead of formatting the epoch.
					time = "";
				}
				timeText.setText(time);

				// Hint and system items show their own text, while ChatTextItem and ChatMessage
				// show fixed summary strings. Any other item type leaves the summary empty.
				String content = "";
				if (msg != null) {
					if (msg instanceof ChatHintItem)
						content = ((ChatHintItem) msg).getText();

					// 根据消息类型获取摘要内容
					else if (msg instanceof ChatTextItem) {
						content = getContext().getString(R.string.contact_summary_image);
					} else if (msg instanceof ChatMessage) {
						content = getContext().getString(R.string.contact_summary_message);
					} else if (msg instanceof ChatSystemItem) {
						content = ((ChatSystemItem) msg).getText();
					}

				}
				messageView.setTextWithEmoji(content, msg.isHidden());
			} else {
				// With no last message the time view is hidden and the summary is cleared.
				timeText.setVisibility(GONE);
				messageView.setTextWithEmoji("", false);
			}
			refreshUnreadBadge();
		} else {
			// A null contact blanks every field and hides the badge.
			avatar.setImageResource(defaultAvatarRes);
			nameText.setText("");
			timeText.setText("");
			messageView.setText("");
			hideUnreadBadge();
		}
	}

	/**
	 * 设置选择框的显示状态和选中状态
	 *
	 * @param checkboxVisible 是否显示选择框
	 * @param checked 是否选中
	 */
	public final void setSelectionState(boolean checkboxVisible, boolean checked) {
		// The unread badge is hidden while the checkbox shows. Hiding the checkbox rebuilds the
		// badge from the current unread count.
		if (checkboxVisible) {
			selectBox.setVisibility(View.VISIBLE);
			selectBox.setChecked(checked);
			unreadText.setVisibility(View.GONE);
		} else {
			selectBox.setVisibility(View.GONE);
			refreshUnreadBadge();
		}
	}

	/**
	 * 刷新未读消息数徽章显示
	 * 根据未读数量设置显示文本，超过99显示为99+
	 */
	private void refreshUnreadBadge() {
		// Counts above 99 collapse to "99+": 150 gives "99+" and 7 gives "7". Zero or a negative
		// count hides the badge.
		if (contact.getUnreadCount() > 0) {
			int count = contact.getUnreadCount();
			if (unreadText.getVisibility() == View.GONE)
				unreadText.setVisibility(View.VISIBLE);
			String text = "0";
			if (count > 99)
				text = "99+";
			else if (count > 0)
				text = String.valueOf(count);
			unreadText.setText(text);
		} else {
			hideUnreadBadge();
		}
	}

	/**
	 * 隐藏未读消息数徽章
	 */
	private void hideUnreadBadge() {
		// The text is reset to "0" only when the badge was visible.
		if (unreadText.getVisibility() == View.VISIBLE) {
			unreadText.setVisibility(View.GONE);
			unreadText.setText("0");
		}
	}
}
