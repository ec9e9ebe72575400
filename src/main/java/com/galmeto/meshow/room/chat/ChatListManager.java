/*
 * Builds the room chat panel and feeds it entries. The constructor inflates a layout sized from
 * screen metrics and wraps it in a ChatHistoryView. The add methods turn room events (chat, voice,
 * gift, action, join and system text) into chat entry objects and append them to that view. Most
 * add methods stamp a time and the current name-click listener on the entry first, so an entry
 * carries whichever listener was set when it was added. The constructor must have run, since most
 * add methods call chatView without a null check. reset drops the listener and HTML handler and
 * destroys the view.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.txt2html.HtmlTextParser;
import com.galmeto.meshow.room.chat.txt2html.UrlListener;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.List;

public class ChatListManager {

    private static final String TAG = ChatListManager.class.getSimpleName();
    private ChatHistoryView chatView;
    public static final int grayColor = Color.parseColor("#818181");
    private View rootView;
    /**
     * Set true in the constructor and not changed in this class; while true, onShow and
     * setHtmlHandler each add a welcome entry.
     */
    private boolean autoRefresh;
    private Context context;
    /**
     * Panel height in pixels as computed in the constructor; setItemHeight leaves it unchanged,
     * and applyItemHeight reapplies it.
     */
    private int itemHeight;
    private NameClickListener listener;
    private UrlListener htmlHandler;

    public ChatListManager(Context context) {
        this.context = context;
        autoRefresh = true;

        // The status bar height is cached globally in AppPaths and only filled while it is still
        // zero: it is measured from an Activity when one is given, and otherwise estimated as 25
        // dp.
        if (AppPaths.statusBarHeight == 0) {
            if (this.context != null && context instanceof Activity) {
                AppPaths.statusBarHeight = MeshowUtil.getStatusBarHeight((Activity) this.context);
            } else {
                AppPaths.statusBarHeight = (int) (25 * AppPaths.density);
            }
        }

        // The panel gets what is left of the long screen side after an area three quarters of the
        // short side, the status bar and a 49 dp margin.
        int level = AppPaths.screenShortSide * 3 / 4;
        itemHeight = AppPaths.screenLongSide - level - AppPaths.statusBarHeight - MeshowUtil.dpToPx(this.context, 49);
        // On devices reported as having a smart bar, the navigation bar height is taken off as
        // well.
        if (MeshowUtil.hasSmartBar()) {
            itemHeight -= MeshowUtil.getNavigationBarHeight(this.context);
        }

        /** 调整高度样 **/
        if (context != null && context instanceof ChatRoom && ((ChatRoom)context).isHD()) {
            // HD rooms replace the whole result with a fixed 79 dp margin, dropping the 49 dp and
            // smart bar terms. For example, a 1920 long side, 1080 short side, density 3 and a 75
            // px status bar give 1920 - 810 - 75 - 237 = 798.
            itemHeight = (int) (AppPaths.screenLongSide - level - AppPaths.statusBarHeight - 79 * AppPaths.density);
        }
        // The layout is inflated with a null parent, so layout params are set by hand below.
        // Making it clickable lets the panel consume touches.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.chat_list, null);
        rootView.setClickable(true);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight));
        // listener is still null at this point; the real one arrives through setListener.
        chatView = new ChatHistoryView(this.context, rootView);
        chatView.setListener(listener);
    }

    /**
     * Asks the history view to scroll to the bottom if it decides it should, then returns the
     * panel root.
     */
    public final View getView() {
        if (null != chatView)
            chatView.scrollToBottomIfNeeded();
        return rootView;
    }

    /**
     * Returns the history view, or null when it was never created.
     */
    public final ChatHistoryView getChatView() {
        if (null != chatView) {
            return chatView;
        }

        return null;
    }

    public final int getItemHeight() {
        return itemHeight;
    }

    /**
     * Applies a new height to the root only when the height is positive. The stored itemHeight is
     * left as is, so applyItemHeight later restores the computed height.
     */
    public final void setItemHeight(int height) {
        if (height > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            rootView.setLayoutParams(layoutParams);
        }
    }

    public final void applyItemHeight() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Clears the listener and HTML handler, so entries added after this get null for both, and
     * tears down the history view.
     */
    public final void reset() {
        listener = null;
        htmlHandler = null;
        if (null != chatView)
            chatView.destroy();
    }

    /**
     * wildfire is only logged. A null sender throws NullPointerException before any entry is
     * built.
     */
    public final void addChatMessage(RoomMember roomMember, boolean wildfire, CharSequence content, long time) {
        LogUtil.logVerbose(TAG, "addChatMessage isFirst=" + wildfire);
        if (null == roomMember)
            throw new NullPointerException("msg send from who?");
        SendMessageItem chatItem = new SendMessageItem(context, roomMember, content);
        chatItem.setTime(time);
        chatItem.setListener(listener);
        chatView.addMessage(chatItem);
    }

    /**
     * Builds a voice entry with its audio url, duration in seconds and text, and puts it in state
     * 2 before the timestamp and listener are set.
     */
    public final void addTaggedMessage(RoomMember user, String url, CharSequence content,
                                       int seconds, long time) {
        if (null == user)
            throw new NullPointerException("msg send from who?");
        VoiceChatItem chatItem = new VoiceChatItem(context, user);
        chatItem.setAudioUrl(url);
        chatItem.setDuration(seconds);
        chatItem.setText(content);
        chatItem.onStateChanged(2);
        chatItem.setTime(time);
        chatItem.setListener(listener);
        chatView.addMessage(chatItem);
    }

    /**
     * Every element of body must be a ChatEntry, or the cast throws ClassCastException. Each
     * element gets the current listener before the list goes to the shared chat helper's history,
     * and then the view is told to show history. An empty list still reaches addHistory; a null
     * list skips it but still calls showHistory.
     */
    public final void refreshItems(List body) {
        ChatEntry entry;
        if (null != body && body.size() > 0) {
            for (Object obj : body) {
                entry = (ChatEntry) obj;

                entry.setListener(listener);
            }
        }

        if (null != body) {
            RoomChatState.getInstance().getChatHelper().addHistory(body);
        }
        if (null != chatView) {
            chatView.showHistory();
        }
    }

    /**
     * Asks the view to load history; does nothing when there is no view.
     */
    public final void flush() {
        if (null != chatView) {
            chatView.loadHistory();
        }
    }

    /**
     * Passes the status text to the view's updateMessage rather than adding a new entry.
     */
    public final void addStatusLine(String msg) {
        if (null != chatView) {
            chatView.updateMessage(msg);
        }
    }

    /**
     * Adds a notice entry flagged true, timestamped now, through the two-argument addMessage with
     * false. addPrivateMessage differs only in passing false as the flag.
     */
    public final void addSpeakMessage(RoomMember msg, CharSequence body) {
        NoticeChatItem chatItem = new NoticeChatItem(context, msg, body, true);
        chatItem.setListener(listener);
        chatItem.setTime(System.currentTimeMillis());
        chatView.addMessage(chatItem, false);
    }

    public final void addPrivateMessage(RoomMember msg, CharSequence body) {
        NoticeChatItem privateItem = new NoticeChatItem(context, msg, body, false);
        privateItem.setListener(listener);
        privateItem.setTime(System.currentTimeMillis());
        chatView.addMessage(privateItem, false);
    }

    /**
     * Only the receiver is checked for null here; count and item go to UserActionMessage as the
     * amount and the action code.
     */
    public final void addActionMessage(RoomMember from, RoomMember to, int count, int item) {
        if (null == to) {
            throw new NullPointerException("msg send from who?");
        }

        UserActionMessage action = new UserActionMessage(context, from, to, count, item);
        action.setTime(System.currentTimeMillis());
        action.setListener(listener);
        chatView.addMessage(action, false);
    }


    /**
     * Both members must be non-null, but only the sender and the gift fields reach the emoji
     * entry.
     */
    public final void addGiftMessage(RoomMember from, RoomMember to, int giftId, String giftName, String giftResource,
                               String giftIconUrl,long time) {
        if (null == from || null == to) {
            throw new NullPointerException();
        }

        EmojiChatItem emojiChatItem = new EmojiChatItem(context, from, giftId, giftName, giftResource, giftIconUrl);
        emojiChatItem.setTime(time);
        emojiChatItem.setListener(listener);
        chatView.addMessage(emojiChatItem);
    }


    /**
     * Parses the text as HTML with whatever htmlHandler is set at call time, which is null before
     * setHtmlHandler. No listener is attached to this entry.
     */
    public final void addSystemMessage(String msg) {
        LogUtil.logVerbose(TAG, "addSystemMessage " + msg);
        TextChatItem textChatItem = new TextChatItem(context, HtmlTextParser.parse(msg, htmlHandler));
        textChatItem.setTime(System.currentTimeMillis());
        chatView.addMessage(textChatItem, false);
    }

    /**
     * The time goes into the entry's constructor. Neither setTime nor setListener is called, so
     * name clicks on this entry find no listener.
     */
    public final void addNotificationMessage(RoomMember member, String targetName, int targetLevel,long time) {
        RoomActionMessage action = new RoomActionMessage(context, member, targetName, targetLevel, time);
        chatView.addMessage(action);
    }

    /**
     * A null member is ignored rather than throwing.
     */
    public final void addJoinMessage(RoomMember roomMember) {
        if (null != roomMember) {
            UserNameChatItem nameChatItem = new UserNameChatItem(context, roomMember);
            nameChatItem.setListener(listener);
            nameChatItem.setTime(System.currentTimeMillis());
            chatView.addMessage(nameChatItem);
        }
    }

    /**
     * message only decides whether an entry is added at all; the entry itself is built from isVip
     * and user.
     */
    public final void addRoomMessage(String message, boolean isVip, RoomMember user) {
        if (null != message) {
            GoldChatItem chatItem = new GoldChatItem(context, isVip, user);
            chatItem.setTime(System.currentTimeMillis());
            chatItem.setListener(listener);
            chatView.addMessage(chatItem);
        }
    }

    /**
     * Clears all messages, then adds a welcome entry because autoRefresh is true.
     */
    public final void onShow() {
        if (null != chatView) {
            chatView.clearMessages();
        }

        if (autoRefresh) {
            showWelcomeMessage();
        }
    }

    /**
     * Each call also adds another welcome entry, so onShow followed by this call leaves two.
     */
    public final void setHtmlHandler(UrlListener htmlHandler) {
        this.htmlHandler = htmlHandler;
        if (autoRefresh) {
            showWelcomeMessage();
        }
    }

    /**
     * The login check's result is discarded. The welcome entry uses the htmlHandler current at
     * this moment.
     */
    private void showWelcomeMessage() {
        UserManager.getInstance().isLogined();

        RoomModeChatItem welcomeItem = new RoomModeChatItem(context, htmlHandler);
        welcomeItem.setTime(System.currentTimeMillis());
        chatView.addMessage(welcomeItem, false);
    }

    /**
     * Stores the listener for entries added later and also hands it to the view, which the
     * constructor always creates.
     */
    public final void setListener(NameClickListener listener) {
        this.listener = listener;

        chatView.setListener(this.listener);
    }

}
