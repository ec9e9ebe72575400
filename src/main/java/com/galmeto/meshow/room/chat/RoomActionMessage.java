/*
 * Chat entry announcing a room action by one member towards a named target. The constructor builds
 * the styled text in content piece by piece. endIndex tracks where the next piece starts, so each
 * span lands on the piece just appended. The pieces are an optional mystery or VIP badge, the
 * clickable sender name, the quoted target name with its level, and the timestamp in link color,
 * all set between localized strings. toMessage copies the sender, the target fields and both times
 * into a ChatActionItem.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.model.ChatActionItem;
import com.galmeto.meshow.chat.model.ChatItem;

public class RoomActionMessage extends BaseChatMessage {

    private static final String TAG = RoomActionMessage.class.getSimpleName();
    private String targetName;
    private int targetLevel;
    /**
     * Action time passed in by the caller. It is kept apart from the inherited timestamp field,
     * which toMessage uses as the message id.
     */
    private long timestamp2;

    public RoomActionMessage(Context context, RoomMember from, String userName, int level, long timestamp) {
        super(context);
        // from must be non-null; it is dereferenced here and throughout the constructor.
        setSender(from.toChatUser());
        targetName = userName;
        targetLevel = level;
        this.timestamp2 = timestamp;

        String name1 = context.getString(R.string.action_intro);
        content.append(name1);
        // Offsets are counted from the intro string, so spans only line up if content is empty
        // before it.
        int endIndex = 0 + name1.length();

        // Mystery members get the mystery icon in place of a VIP badge. The five-character
        // placeholder text isMys is covered on screen by the image span.
        if (from.isMystery) {
            BitmapDrawable idImg = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_mystery);
            idImg.setGravity(Gravity.CENTER);
            idImg.setBounds(0, 0, (int) (16 * AppPaths.density), (int) (18 * AppPaths.density));
            if (idImg != null) {
                content.append("isMys");
                ImageSpan span = new ImageSpan(idImg);
                content.setSpan(span, endIndex, endIndex + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                endIndex += 5;
            }
        } else if (from.vipId > 0) {
            // Only vip ids 100001 and 100002 have badges; any other positive id adds neither a
            // badge nor placeholder text.
            int idFlag = from.vipId;
            BitmapDrawable idImg = null;
            switch (idFlag) {
                case 100001:
                    idImg = (BitmapDrawable) context.getResources().getDrawable(
                            R.drawable.icon_vip_type1);
                    break;
                case 100002:
                    idImg = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_vip_type2);
                    break;
            }
            if (idImg != null) {
                idImg.setGravity(Gravity.CENTER);
                idImg.setBounds(0, 0, (int) (13 * AppPaths.density), (int) (18 * AppPaths.density));
                content.append("vip");
                ImageSpan span = new ImageSpan(idImg);
                // Example: a 4-character intro puts the vip placeholder at 4..7, so the name then
                // starts at 7.
                content.setSpan(span, endIndex, endIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                endIndex += 3;
            }
        }

        final String name = from.userName;
        final long uid = from.userId;

        content.append(name);
        // The click span reads this message's listener when clicked, so a listener set after
        // construction still applies. The name must be non-null because its length is taken.
        content.setSpan(new NameClickSpan(this, name, uid, from), endIndex, endIndex + name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        endIndex += name.length();

        String name2 = context.getString(R.string.action_target_prefix);
        content.append(name2);
        // The prefix text gets no span; only the offset moves on.
        endIndex += name2.length();

        // The target is shown as the quoted name directly followed by the level, e.g. 'Ann'5,
        // colored like a link but not clickable.
        String targetNameString = "'" + userName + "'" + level;
        content.append(targetNameString);
        content.setSpan(new ForegroundColorSpan(ColoredClickSpan.linkColor), endIndex, endIndex
                + targetNameString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        endIndex += targetNameString.length();

        String name1_2 = context.getString(R.string.action_target_suffix);
        content.append(name1_2);
        endIndex += name1_2.length();

        String space = context.getString(R.string.action_time_prefix);
        content.append(space);
        endIndex += space.length();

        // The timestamp is shown as its raw decimal number, not as a formatted date.
        String ts = String.valueOf(timestamp2);
        content.append(ts);
        int mystartIndex2 = endIndex;
        int myendIndex2 = endIndex + ts.length();
        content.setSpan(new ForegroundColorSpan(ColoredClickSpan.linkColor), mystartIndex2, myendIndex2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The last two strings are appended without spans, so endIndex is no longer advanced.
        String roomRes2 = context.getString(R.string.action_time_suffix);
        content.append(roomRes2);

        String companyName = context.getString(R.string.action_ending);
        content.append(companyName);
    }

    /**
     * Status is always 2. The inherited timestamp becomes the message id, while timestamp2 goes in
     * as the action time.
     */
    @Override
    public final ChatItem toMessage() {
        ChatActionItem data = new ChatActionItem();

        data.setConversation(sender);
        data.setTarget(receiver);
        data.setKey(senderKey);
        data.setStatus(2);
        data.setTargetName(targetName);
        data.setTimestamp(timestamp2);
        data.setMsgId(timestamp);
        data.setTargetLevel(targetLevel);

        return data;
    }
}
