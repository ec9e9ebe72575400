/*
 * Chat line announcing an emoji. The constructor builds the text from a prefix, the user id,
 * optionally the nickname, and the emoji text, then starts loading the icon at actorIconUrl with
 * itself as listener. When the bitmap arrives, onLoadComplete lays it as an image span over the
 * trailing emoji text and refreshes textView if one is set. toMessage copies the same fields into
 * a ChatProfileItem, plus the room name from the hosting ChatRoom.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatProfileItem;
import com.galmeto.meshow.chat.view.ChatItemView;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

public class EmojiChatItem extends BaseChatMessage implements ImageLoadListener {
	private static final String TAG = EmojiChatItem.class.getSimpleName();
	private ChatItemView textView;
	private int userId;
	private String nickname;
	private String emojiText;
	private String iconUrl;

	public EmojiChatItem(Context context, RoomMember sender, int userId,
			String nickname, String emojiText, String actorIconUrl) {
		super(context);
		this.userId = userId;
		this.nickname = nickname;
		this.emojiText = emojiText;
		this.iconUrl = actorIconUrl;

		this.sender = sender.toChatUser();

		content.append(context.getString(R.string.emojiNoticePrefix));
		// Only Chinese includes the nickname; userId + nickname is string concatenation, so 42 and
		// "Ann" give "42Ann".
		if (MeshowUtil.getLanguageCode(getContext()).equals(
				MeshowUtil.langChinese)) {
			content.append(userId + nickname + emojiText);
		} else {
			content.append(userId + emojiText);
		}

		// Runs last so content is complete; an empty url calls onLoadError synchronously from
		// within this constructor.
		ChatImageLoader.loadImage(actorIconUrl, this);
	}

	@Override
	public final void onLoadComplete(Bitmap bm) {
		LogUtil.logVerbose(TAG, "onDownlodComplete : " + bm);
		int textLength = content.length();

		// The span covers the last emojiText.length() characters, which are the emoji text only
		// while nothing has been appended after the constructor.
		if (bm != null && emojiText != null && textLength != 0) {
			BitmapDrawable emoji = new BitmapDrawable(bm);
			// Scaled by density * 1.3 / 1.5: a 60-pixel-wide bitmap at density 2 gives 60 / 1.5 *
			// 2 * 1.3 = 104.
			emoji.setBounds(0, 0,
					(int) (bm.getWidth() / 1.5F * AppPaths.density * 1.3F),
					(int) (bm.getHeight() / 1.5F * AppPaths.density * 1.3F));
			ImageSpan span = new ImageSpan(emoji);
			content.setSpan(span, textLength - emojiText.length(), textLength,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			if (textView != null) {
				textView.setText(content);
			}
		}
	}

	@Override
	public final void onLoadError() {
		LogUtil.logError(TAG, "onDownlodError : -1");
	}

	@Override
	public final ChatItem toMessage() {
		ChatProfileItem message = new ChatProfileItem();
		message.setConversation(this.sender);
		message.setTarget(this.receiver);
		message.setKey(this.senderKey);
		message.setStatus(2);
		message.setMsgId(this.timestamp);
		message.setUserId(this.userId);
		message.setEmojiText(this.emojiText);
		message.setNickname(this.nickname);
		message.setIconUrl(this.iconUrl);
		String roomName = "";
		// The room name stays "" unless the context is a ChatRoom with a non-null session.
		if (getContext() instanceof ChatRoom) {
			final ChatRoom chatRoom = (ChatRoom) getContext();
			SessionInfo session = chatRoom.getmRoomHolder();
			if (session != null) {
				roomName = session.getName();
			}
		}
		message.setRoomName(roomName);
		return message;
	}
}
