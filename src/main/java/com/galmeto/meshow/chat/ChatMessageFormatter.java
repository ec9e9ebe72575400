/*
 * Builds the styled text shown for one notice or hint chat item. It picks a layout from the item's
 * kind (0 or 3) and its category, fills it from string resources and the item's fields, and adds
 * color spans and clickable link spans at computed or fixed character positions. The link spans
 * are LinkSpan subclasses whose clicks go to the ChatRoom's UrlListener. The profile layout also
 * starts an image load, and its ImageDownloadCallback later puts an ImageSpan into the given
 * view's text. A kind/category pair that isn't handled, or a NullPointerException while building,
 * yields null.
 */
package com.galmeto.meshow.chat;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galmeto.meshow.chat.model.ChatActionItem;
import com.galmeto.meshow.chat.model.ChatBannerItem;
import com.galmeto.meshow.chat.model.ChatCountItem;
import com.galmeto.meshow.chat.model.ChatFlagItem;
import com.galmeto.meshow.chat.model.ChatHintItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatLevelItem;
import com.galmeto.meshow.chat.model.ChatPairItem;
import com.galmeto.meshow.chat.model.ChatProfileItem;
import com.galmeto.meshow.chat.model.ChatSystemItem;
import com.galmeto.meshow.chat.view.ChatItemView;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.ChatImageLoader;
import com.galmeto.meshow.room.chat.ColoredClickSpan;
import com.galmeto.meshow.room.chat.TextChatItem;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.ResourceStrings;

/**
 * Holds only static methods, so nothing is shared between calls.
 */
public final class ChatMessageFormatter {

	/**
	 * The caller must pass an item whose concrete class matches its kind and category, because
	 * each branch casts without checking. txt_chat_msg is only used by the kind 0, category 4
	 * profile layout.
	 */
	public static SpannableStringBuilder format(ChatItem chatMessage, Context context, final ChatItemView txt_chat_msg) {
		SpannableStringBuilder builder = null;
		try {			
			// Kind 0 covers local hints: category 1 is plain text, 2 a register prompt, 3 success
			// or failure, 4 a profile with an image and 5 a send failure.
			if (chatMessage.getKind() == 0) {
				if (chatMessage.getCategory() == 1) {
					ChatHintItem hintMessage = (ChatHintItem) chatMessage;
					builder = new SpannableStringBuilder(hintMessage.getText());
					return builder;
				} else if (chatMessage.getCategory() == 2) {
					builder = new SpannableStringBuilder();
					builder.append(context.getString(R.string.registerHint));
					// The whole prompt is colored coral first, and the link span is then layered
					// over part of it.
					builder.setSpan(new ForegroundColorSpan(TextChatItem.coralColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// 注册链接所在位置
					builder.setSpan(new RegisterLinkSpan(context), 14, 16,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					return builder;
				} else if (chatMessage.getCategory() == 3) {
					ChatFlagItem flagMessage = (ChatFlagItem) chatMessage;
					builder = new SpannableStringBuilder();
					if (flagMessage.isSuccess()) {
						builder.append(context.getString(R.string.successHint));
					} else {
						builder.append(context.getString(R.string.failureHint));
					}
					return builder;
				} else if (chatMessage.getCategory() == 4) {
					ChatProfileItem profileMessage = (ChatProfileItem) chatMessage;
					builder = new SpannableStringBuilder();
					builder.append(context.getString(R.string.profilePrefix));
					builder.append(profileMessage.getName());
					// profileCountFormat is a format string that is filled with the item's count.
					builder.append(context.getString(R.string.profileCountFormat, profileMessage.getCount()));
					// imageText is appended last because ImageDownloadCallback puts its ImageSpan
					// over the trailing imageText.length() characters of the view's text.
					builder.append(profileMessage.getImageText());

					// The returned text carries only the placeholder; the image reaches
					// txt_chat_msg when the callback receives a bitmap.
					ChatImageLoader.loadImage(profileMessage.getImageUrl(), new ImageDownloadCallback(txt_chat_msg, profileMessage));
					return builder;
				} else if (chatMessage.getCategory() == 5) {
					builder = new SpannableStringBuilder();
					builder.append(context.getString(R.string.sendFailedHint));
					return builder;
				}
			}

			else if (chatMessage.getKind() == 3) {
				if (chatMessage.getCategory() == 1) {
					ChatSystemItem systemMessage = (ChatSystemItem) chatMessage;
					builder = new SpannableStringBuilder(systemMessage.getText());
					return builder;

				} else if (chatMessage.getCategory() == 4) {
					ChatActionItem actionMessage = (ChatActionItem) chatMessage;
					builder = new SpannableStringBuilder();
					builder.append(context.getString(R.string.welcome));

					builder.append(actionMessage.getTargetUser().getNickname());
					builder.append(context.getString(R.string.actionSuffix));

					int start;

					// start marks where the quoted song name begins, right after welcome, the
					// nickname and actionSuffix.
					start = builder.length() + 0;

					// Example: song "Moon" with info " (live)" gives "'Moon' (live)". Only this
					// string and the score digits get the link color.
					String songName = "'" + actionMessage.getSongName() + "'" + actionMessage.getSongInfo();
					builder.append(songName);
					builder.setSpan(new ForegroundColorSpan(ColoredClickSpan.linkColor), start,
							start + songName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start += songName.length();

					String xongNum = context.getString(R.string.songNumLabel);
					builder.append(xongNum);
					// start is moved past each appended label so that it lands on the first score
					// digit when the second span is set.
					start += xongNum.length();

					String score = context.getString(R.string.scoreLabel);
					builder.append(score);
					start += score.length();
					String scoreNum = String.valueOf(actionMessage.getScore());
					builder.append(scoreNum);
					// Example: a score of 98 gives scoreNum "98", which is colored from start to
					// start + 2.
					builder.setSpan(new ForegroundColorSpan(ColoredClickSpan.linkColor), start, start
							+ scoreNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start += scoreNum.length();

					builder.append(context.getString(R.string.scoreUnit));
					String num = context.getString(R.string.numLabel);
					builder.append(num);

					return builder;

				} else if (chatMessage.getCategory() == 5) {
					ChatLevelItem levelMessage = (ChatLevelItem) chatMessage;
					builder = new SpannableStringBuilder();

					String newLevel = context.getString(R.string.newLevelLabel);
					builder.append(newLevel);
					// start tracks where the value digits will begin, after the label, the level
					// name and the arrow.
					int start = newLevel.length() + 0;

					String level = levelMessage.getLevelName();
					// At the top level the shown name comes from maxLevelName instead of the
					// item's own level name.
					if (levelMessage.isMaxLevel()) {
						level = context.getString(R.string.maxLevelName);
					}

					builder.append(level);
					start += level.length();

					String hotArrow = context.getString(R.string.hotArrow);
					builder.append(hotArrow);
					start += hotArrow.length();

					builder.append(levelMessage.getValue() + context.getString(R.string.levelValueSuffix));
					// The span covers the value's digits plus the first two characters of
					// levelValueSuffix. For example, a value of 150 colors 3 + 2 = 5 characters
					// beginning at start.
					builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.levelColor)), start, start
							+ ("" + levelMessage.getValue()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					return builder;

				} else if (chatMessage.getCategory() == 6) {
					ChatCountItem countMessage = (ChatCountItem) chatMessage;
					builder = new SpannableStringBuilder();

					builder.append(context.getString(R.string.nameFormat, countMessage.getSourceUser().getNickname()));
					// Type 10010224 selects the luckyGift wording and every other type uses the
					// luckyGiftUser wording. Both wrap the source and target nicknames with
					// nameFormat.
					if (countMessage.getType() == 10010224) {

						builder.append(context.getString(R.string.luckyGiftMiddle));
						builder.append(context.getString(R.string.nameFormat, countMessage.getTargetUser().getNickname()));
						builder.append(context.getString(R.string.luckyGiftEnd));
						return builder;
					} else {

						builder.append(context.getString(R.string.luckyGiftUserMiddle));
						builder.append(context.getString(R.string.nameFormat, countMessage.getTargetUser().getNickname()));
						builder.append(context.getString(R.string.luckyGiftUserEnd));
						return builder;
					}

				} else if (chatMessage.getCategory() == 7) {

					ChatPairItem nameMessage = (ChatPairItem) chatMessage;
					builder = new SpannableStringBuilder();
					// The whole line, from the bracketed title to the closing "!", gets one coral
					// span that is set once the line is complete.
					builder.append("【" + context.getResources().getString(R.string.realPersonTitle) + "】");
					builder.append(context.getResources().getString(R.string.welcome));
					builder.append(nameMessage.getName());
					builder.append(context.getResources().getString(R.string.hotArrow)
							+ context.getResources().getString(R.string.realPersonSuffix));
					builder.append(nameMessage.getIdentity());
					builder.append("!");
					builder.setSpan(new ForegroundColorSpan(TextChatItem.coralColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					return builder;
				} else if (chatMessage.getCategory() == 3) {

					ChatBannerItem bonusMessage = (ChatBannerItem) chatMessage;

					builder = new SpannableStringBuilder();
					// isSpecial picks the bonusHintSelf opening; otherwise bonusHintOther is used.
					if (bonusMessage.isSpecial()) {
						builder.append(context.getString(R.string.bonusHintSelf));
					} else {
						builder.append(context.getString(R.string.bonusHintOther));
					}
					builder.append(context.getString(R.string.nameFormat, bonusMessage.getTargetUser().getNickname()));
					builder.append(context.getString(R.string.bonusMiddle));
					builder.append(bonusMessage.getBonusText());
					return builder;
				} else if (chatMessage.getCategory() == 9) {

					// Delegates to buildRegisterHint, which needs the context to be a ChatRoom.
					builder = buildRegisterHint(context);
					return builder;

				} else if (chatMessage.getCategory() == 2) {

					builder = new SpannableStringBuilder();

					// Outside a ChatRoom, or in a room mode other than 1 or 2, this returns an
					// empty builder rather than null.
					if (context != null && context instanceof ChatRoom) {

						switch (((ChatRoom) context).getRoomMode()) {
						case 1:

							if (((ChatRoom) context).isActor()) {
								builder.append(ResourceStrings.getString(R.string.actorShareHint));
							} else {
								builder.append(ResourceStrings.getString(R.string.inviteFriendsHint));
							}

							// 末尾 6 个字符为分享链接
							builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, builder.length() - 6,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							// Example: a 20-character hint gets the first color on 0 to 14, and
							// the second color plus ShareHintLinkSpan on 14 to 20.
							builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6934")), builder.length() - 6,
									builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							builder.setSpan(new ShareHintLinkSpan(context), builder.length() - 6, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							break;
						case 2:

							if (((ChatRoom) context).isActor()) {
								// Mode 2 fills the hint with a name from the RoomChatState
								// singleton: the actor's name when this side is the actor,
								// otherwise the user's name.
								String actorName = RoomChatState.getInstance().getActorName();
								builder.append(ResourceStrings.getString(R.string.actorNameHint, actorName));
							} else {
								String userName = RoomChatState.getInstance().getUserName();
								builder.append(ResourceStrings.getString(R.string.userNameHint, userName));
							}

							// Every character except the last gets the color, so a 12-character
							// hint is colored on 0 to 11.
							builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							break;
						default:

							break;
						}
					}

					return builder;
				}
			}
		} catch (NullPointerException e) {
			// Only a NullPointerException is caught, such as one from a null target user; the
			// method then falls through to return null.
			e.printStackTrace();
		}
		// Reached for any unhandled kind or category and after a caught NullPointerException, so
		// callers must handle null.
		return null;

	}

	/**
	 * Builds the login prompt with links at fixed offsets: register on 15 to 17, login on 18 to
	 * 20, and share on 111 to 113 unless the room is HD. The context is cast to ChatRoom without a
	 * check.
	 */
	private static SpannableStringBuilder buildRegisterHint(Context context) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		ChatRoom chatRoom = (ChatRoom) context;
		builder.append(context.getString(R.string.loginHint));
		builder.setSpan(new ForegroundColorSpan(TextChatItem.coralColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// If the resource string is shorter than an offset, setSpan throws, the remaining spans
		// are skipped and the colored text is still returned.
		try {
			// 注册、登录及分享链接在提示文字中的位置
			builder.setSpan(new RegisterLinkSpanAlt(context), 15, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
			builder.setSpan(new LoginLinkSpan(context), 18, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						
			// HD rooms get no share link.
			if (chatRoom != null && !chatRoom.isHD()) {
				builder.setSpan(new ShareLinkSpan(context), 111, 113, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);				
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		
		return builder;
	}
	
	
	
}
