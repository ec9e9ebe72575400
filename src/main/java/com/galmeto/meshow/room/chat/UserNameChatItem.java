/*
 * Chat line that shows a user's badges and clickable name, followed by a suffix string. The
 * constructor appends placeholder words and covers each with an ImageSpan icon, tracking in length
 * where the next part starts. It then spans the name with UserNameClickSpan so taps reach the
 * listener. toMessage returns a bare ChatDividerItem.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.Gravity;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.model.ChatDividerItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.LogUtil;

public class UserNameChatItem extends BaseChatMessage implements
		ImageLoadListener {
	private static final String TAG = UserNameChatItem.class.getSimpleName();
	private static final int goldColor = Color.parseColor("#FFC240");

	public UserNameChatItem(Context context, RoomMember receiver) {
		super(context);

		this.sender = receiver.toChatUser();

		// Offset where the next part starts; offsets count from 0, so they match content only when
		// it is empty at this point.
		int length = 0;
		BitmapDrawable d;

		if (receiver.isMystery) {
			// Five-character placeholder, hidden under the mystery icon.
			content.append("isMys");
			length = 5;

			// The cast throws if the resource is not a bitmap drawable.
			d = (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.mysteryIcon);// mystery感叹号图片
			d.setGravity(Gravity.CENTER);
			// 16和18是大小，根据经验值设置，没有特殊含义
			d.setBounds(0, 0, (int) (16 * AppPaths.density),
					(int) (18 * AppPaths.density));
			content.setSpan(new ImageSpan(d), 0, length,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// Owner and admin badges are exclusive; the owner test compares receiver.userId with
		// AppPaths.lastErrorTime.
		if (AppPaths.lastErrorTime == receiver.userId) {
			// "isRoomOwner" is 11 characters, matching the 11 added to length.
			content.append("isRoomOwner");
			int offset = length + 11;
			d = (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.roomOwnerIcon);// 房主皇冠图标
			d.setGravity(Gravity.CENTER);
			// 16和18是大小，根据经验值设置，没有特殊含义
			d.setBounds(0, 0, (int) (16 * AppPaths.density),
					(int) (18 * AppPaths.density));
			content.setSpan(new ImageSpan(d), length, offset,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			length += 11;
		} else if (RoomUtil.isRoomAdmin(context, receiver.userId)) {
			content.append("isRoomAdmin");
			int offset = length + 11;
			d = (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.roomAdminIcon);// 房管图标
			d.setGravity(Gravity.CENTER);
			// 16和18是大小，根据经验值设置，没有特殊含义
			d.setBounds(0, 0, (int) (16 * AppPaths.density),
					(int) (18 * AppPaths.density));
			content.setSpan(new ImageSpan(d), length, offset,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			length = offset;
		}

		// Falls back to the id as the name and writes it into receiver itself, so later readers
		// such as UserNameClickSpan see it too.
		if (receiver.userName == null) {
			receiver.userName = String.valueOf(receiver.userId);
		}

		// Example: a mystery admin named "Ann" gets the mystery icon at 0-5, the admin icon at
		// 5-16 and the name span at 16-19.
		int end = length + receiver.userName.length();

		content.append(receiver.userName);
		content.setSpan(new UserNameClickSpan(this, receiver), length, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// The suffix lies outside the click span.
		content.append(context.getString(R.string.userNameSuffix));
	}

	@Override
	public final void onLoadComplete(Bitmap bm) {
	}

	@Override
	public final void onLoadError() {
		LogUtil.logError(TAG, "onDownlodError -1");
	}

	@Override
	public final ChatItem toMessage() {
		ChatDividerItem message = new ChatDividerItem();
		message.setConversation(this.sender);
		message.setTarget(this.receiver);
		message.setKey(this.senderKey);
		message.setStatus(2);
		message.setMsgId(this.timestamp);
		return message;
	}
}
