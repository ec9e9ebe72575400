/*
 * Runs the video chat area of a room. It binds a VideoStreamer and its toolbar buttons, tracks the
 * user in the current chat session, and shows or hides a loading overlay and an avatar panel. Most
 * view work is posted as numbered messages to uiHandler, and VideoChatPanelHandler does the
 * binding, session start, teardown and dialog steps, so many calls return before the views change.
 * Sessions arrive through onSessionStart and onSessionEnd, room messages through onJsonMessage,
 * and player state through onStateChanged. Each of the three stop-message senders sends only while
 * stopped is false and then sets it to true, so a stop goes out at most once until onResumeCall
 * clears the flag.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomEventListener;
import com.galmeto.meshow.room.videoplayer.CountdownOverlay;
import com.galmeto.meshow.room.videoplayer.PlayerStateListener;
import com.galmeto.meshow.room.videoplayer.VideoStreamer;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.widget.ConfirmDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.video.error.VideoException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatPanel implements RoomEventListener, PlayerStateListener {
    /**
     * Log tag, used here and by the listener classes of this package.
     */
    static final String logTag = VideoChatPanel.class.getSimpleName();
    Context context;
    /**
     * Channel for start and stop messages to the room. It may be null, and every send in the panel
     * and in its handler checks for that first.
     */
    ChatSender roomListener;
    RoomVideoChatLayout chatLayout;

	private ImageView floatingView;
	/**
	 * True once a stop message has been sent, or when the panel was built with a stopped session.
	 * It decides whether message 8 shows the toolbar, and it blocks mute toggling.
	 */
	boolean stopped = false;

    /**
     * Set by setVisible and cleared by reset. While it is true, setVisible returns at once and
     * closeChat does not swap the player's views.
     */
    private boolean paused;
    
	/**
	 * 视频控制条工具栏
	 */
	RelativeLayout toolbarLayout;
	
    private MessageDialogBuilder tipDialogBuilder;//观看视频提示框
    /**
     * Non-null while a dialog built by showConfirmDialog is live. Both of its button listeners set
     * it back to null.
     */
    MessageDialogBuilder confirmDialogBuilder;//观看视频提示框
	/**
	 * 控制栏切换摄像头按钮
	 */
	ImageView switchCameraButton;

	/**
	 * 控制栏视频静音按钮
	 */
	ImageView muteButton;
	
	View chooseMachineView;
	
	/**
	 * 当前视频是否静音
	 */
	boolean videoMuted;
	
	/**
	 * 视频播放器
	 */
	VideoStreamer videoPlayer;
	
	/**
	 * 显示的房间Mode
	 */
	int roomMode = 0;

	private int state = STATE_IDLE;
	/**
	 * 表示没有人与用户的视频对话
	 */
	private static final int STATE_IDLE = 0;
	/**
	 * 当前视频对话用户的ID
	 */
	long currentUserId = -1;
	/**
	 * Label of the RankedItem for the current session. onSessionStart sets it and onSessionEnd
	 * clears it.
	 */
	private String currentSessionTag;

	/**
	 *  视图加载
	 */
    private RelativeLayout loadingLayout;
    private ImageView loadingImageOne;
    private ImageView loadingImageTwo;
    

    /**
     * Exit dialogs built by handler message 6, firstDialog for index 1 and secondDialog for index
     * 2. ExitDialogListener, message 7 and setVisible all clear them.
     */
    ConfirmDialog firstDialog;
    ConfirmDialog secondDialog;
    
    private VideoChatCallback chatCallback;
    
    /**
     * Created on demand by showAudioPanel and removed again by closeChat.
     */
    AvatarView audioPanel;

    /**
     * Score of the RankedItem from the latest session start. Message 11 receives it as arg1 and
     * builds the start message from it.
     */
    int currentIndex = -1;

    /**
     * Every message code posted here is handled by VideoChatPanelHandler. The no-argument Handler
     * constructor binds it to the Looper of the thread that constructs the panel.
     */
    Handler uiHandler = new VideoChatPanelHandler(this);
    
    private Animation loadingAnimation;
    
    /**
     * One listener instance is shared by every avatar panel this class creates.
     */
    private View.OnClickListener audioClickListener = new SeeOverClickListener(this);

    /**
     * Stores the collaborators and posts message 8, so the handler binds the player and toolbar
     * after construction returns. stopSession seeds stopped, which decides whether the toolbar
     * starts out visible.
     */
    VideoChatPanel(Context context, RoomVideoChatLayout chatLayout, ChatSender roomListener, boolean stopSession,
                   int pRoomMode) {
        super();

        this.context = context;
        this.roomListener = roomListener;
        this.chatLayout = chatLayout;
        this.stopped = stopSession;
        this.roomMode = pRoomMode;
        state = STATE_IDLE;

        uiHandler.sendEmptyMessage(8);
    }

    /**
     * Creates the avatar panel on the first call, then shows it only for room type 10010312 and
     * refreshes its icon. Every call, including the hide call from closeChat, broadcasts message
     * 7004 with the current user id as text.
     */
    public final void showAudioPanel(int roomType) {
        if (audioPanel == null) {
            audioPanel = new AvatarView(context);
            audioPanel.updateStatusIcon(roomType);
            int screenWidth = AppPaths.screenShortSide;
            // The panel takes one third of a 4:3 area spanning the screen's short side, at two
            // thirds of that area's height. With a short side of 1080 that gives 360 by 270 with a
            // top margin of 540.
            int mHeight = screenWidth * 3 / 4;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth / 3, mHeight / 3);
            lp.topMargin = mHeight * 2 / 3;
            audioPanel.setLayoutParams(lp);
            audioPanel.setOnClickListener(audioClickListener);
            // Inserting at the anchor's child index puts the panel just before the anchor, so the
            // anchor and later children draw over it. If the anchor is not a child, indexOfChild
            // gives -1 and the panel is appended at the end.
            chatLayout.addView(audioPanel, chatLayout.indexOfChild(chatLayout.findViewById(R.id.audio_panel_anchor)));
        }

        audioPanel.setVisible(roomType == 10010312);
        audioPanel.updateStatusIcon(roomType);

        MessageBus.getInstance().sendMessage(new AppMessage(7004, 0, String.valueOf(currentUserId), null));
    }

    /**
     * Re-reads the current user's room type from the shared state and applies it to the avatar
     * panel.
     */
    final void refreshAudioPanel() {
        showAudioPanel(RoomChatState.getInstance().getUserRoomType(currentUserId));
    }

    public final long getCurrentUserId() {
		return currentUserId;
	}
    
	/**
	 * 关闭视频聊天的小窗口
	 */
	final void closeChat() {
        // Tears the session down in this order: forget the user's room type, restore the player's
        // views, remove the user's stream, reset the id to -1, broadcast 7007, hide and remove the
        // avatar panel, and hide loading. removeStream must run before the id is reset, because
        // the stream is keyed by that id.
        RoomChatState.getInstance().removeUserRoomType(currentUserId);

        // Defaults to true so that switchView is skipped when no player is bound. With a player,
        // it records whether the local user's stream is in the big view; the views are swapped
        // only when it is not and the panel is not paused.
        boolean streamExists = true;
        if (videoPlayer != null)
            streamExists = videoPlayer.isInBigView(String.valueOf(UserManager.getInstance().getUserId()));
        Log.v(logTag, "checked the size >>> " + streamExists);
        // 关闭播放器
        if (!streamExists && !paused)
            videoPlayer.switchView();
        state = STATE_IDLE;
        if (videoPlayer != null) {
            videoPlayer.removeStream(String.valueOf(currentUserId));
        }
        currentUserId = -1;
        MessageBus.getInstance().sendMessage(new AppMessage(7007));


        // The hide call also broadcasts 7004, now with the text -1, before the avatar panel is
        // detached and dropped.
        showAudioPanel(10010313);
        if (audioPanel != null) {
            chatLayout.removeView(audioPanel);
            audioPanel = null;
        }

        if (audioPanel != null) {
            chatLayout.removeView(audioPanel);
            audioPanel = null;
        }


        hideLoading();
	}

    /**
     * Builds a new, detached loading overlay the size of the 4:3 area across the short side, with
     * two centred images stacked. Each call replaces the fields, and showLoading attaches the
     * newest overlay when it is needed.
     */
    final void createLoadingView() {
        loadingLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(AppPaths.screenShortSide,
                AppPaths.screenShortSide * 3 / 4);
        layoutParamsRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        loadingLayout.setLayoutParams(layoutParamsRL);

        loadingImageOne = new ImageView(context);
        RelativeLayout.LayoutParams layoutParamsRLL = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsRLL.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        loadingImageOne.setLayoutParams(layoutParamsRLL);
        loadingImageOne.setImageResource(R.drawable.loading_outer);

        loadingImageTwo = new ImageView(context);
        layoutParamsRLL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsRLL.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        loadingImageTwo.setLayoutParams(layoutParamsRLL);
        loadingImageTwo.setImageResource(R.drawable.loading_inner);

        loadingLayout.addView(loadingImageOne);
        loadingLayout.addView(loadingImageTwo);
        // Only the outer image is animated, and the linear interpolator keeps the rotation at a
        // constant speed.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        loadingAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Does nothing until createLoadingView has run. After that it attaches the overlay as the top
     * child if it is not attached yet, shows it and starts the rotation.
     */
    public final void showLoading() {
        if (loadingLayout != null) {
            if (chatLayout.indexOfChild(loadingLayout) < 0) {
                chatLayout.addView(loadingLayout, chatLayout.getChildCount());
            }
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingImageOne!=null && loadingAnimation!=null)
                loadingImageOne.startAnimation(loadingAnimation);
        }
    }

    /**
     * Returns early when there is no overlay or it is already GONE, so repeated calls change
     * nothing.
     */
    public final void hideLoading() {
        if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE) {

            loadingLayout.setVisibility(View.GONE);
            if (loadingImageOne!=null && loadingAnimation!=null)
                loadingImageOne.clearAnimation();
        }
    }

    public final void setRoomListener(ChatSender roomListener) {
        this.roomListener = roomListener;
    }

    /**
     * Posts message 8 again. The handler binds only while videoPlayer is null, so calls made after
     * a successful bind have no effect.
     */
    public final void scheduleInit() {
        uiHandler.sendEmptyMessage(8);
    }
    
    /**
     * 显示视频控制条工具栏
     */
    /** A visitor wants to give a gift: the room asks for a login. */
    public final void onVisitorSendGift() {
        if (context instanceof ChatRoom) {
            ((ChatRoom) context).showRegLayout();
        }
    }

    public final void onVisitorClickGift() {
        onVisitorSendGift();
    }

    /** A gift went out: the toolbar shows again. */
    public final void onGiftSent() {
        showToolbar();
    }

    public final void showToolbar() {
        chatLayout.findViewById(R.id.video_controls).setVisibility(View.VISIBLE);
	}

    /**
     * Resumes a call. It shows the controls and clears stopped, so a later pause sends a stop
     * message again, then restarts the camera and posts message 5 with VISIBLE to show the
     * toolbar.
     */
    public final void onResumeCall() {
        //show toolbar
        chatLayout.findViewById(R.id.video_controls).setVisibility(View.VISIBLE);


        stopped = false;

        try {
            if (videoPlayer != null) videoPlayer.startCamera(true);
        } catch (VideoException e) {
            e.printStackTrace();
        }
        uiHandler.obtainMessage(5, View.VISIBLE, 0).sendToTarget();
    }

    /**
     * Closes the camera, mic and speaker, and sends a stop message unless one has already gone
     * out. It then marks the session stopped, notifies UserManager and posts message 5 with GONE,
     * which hides the toolbar and resets mute.
     */
    public final void onPausePlayback() {
        //stop video
        try {
            if (videoPlayer != null) {
                videoPlayer.closeCamera();
                videoPlayer.closeMicAndSpeaker();
            }
        } catch (VideoException e) {
            e.printStackTrace();
        }

        if (roomListener != null && !stopped) {
            String cs = ChatMessageFactory.buildStopMessage();

            roomListener.send(cs);
        }

        stopped = true;
        UserManager.getInstance().onVideoChatStopped();
        uiHandler.obtainMessage(5, View.GONE, 0).sendToTarget();
    }

    public final void setChatCallback(VideoChatCallback callback){
        this.chatCallback = callback;
    }
	
	/**
	 * roomMode 0 makes the handler hide the switch-camera and mute buttons, both when it binds the
	 * toolbar and when it shows it again.
	 */
	public final void setRoomMode(int roomMode) {
        try {
            this.roomMode = roomMode;
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Closes the chat, removes the floating view, hides the toolbar and sends a stop message if
     * one is still owed. Handler messages 1 and 3 and release call it.
     */
    public final void releaseView() {
		closeChat();
		
		if (floatingView != null) {
			floatingView.setVisibility(View.GONE);
            this.chatLayout.removeView(floatingView);
            floatingView = null;
		}
		
		if (toolbarLayout != null) {
			toolbarLayout.setVisibility(View.GONE);
		}
		
		if (roomListener != null && !stopped) {
            String cs = ChatMessageFactory.buildStopMessage();
			
            roomListener.send(cs);
            stopped = true;
		}
	}
    /**
     * Clears paused so that the next setVisible runs again. If no player is bound yet, the bind is
     * retried after 700 ms.
     */
    @Override
    public final void reset() {
        paused = false;
        if (videoPlayer == null) {
            uiHandler.sendEmptyMessageDelayed(8, 700);
        }
    }

	/**
	 * Runs once until reset is called. It always closes the chat; when the view is not visible to
	 * the user it also resets mute, hides the floating view and toolbar, dismisses both exit
	 * dialogs and sends a stop message if one is owed.
	 */
	@Override
    public final void setVisible(boolean isVisibleToUser) {
		if (paused) {
			return;
		}
		paused = true;

		closeChat();
		
		if (!isVisibleToUser) {
			if (videoPlayer != null) {
				videoMuted = false;
				muteButton.setImageResource(R.drawable.mute_off);
			}
			
			if (floatingView != null) {
				floatingView.setVisibility(View.GONE);
			}
			
			if (toolbarLayout != null) {
				toolbarLayout.setVisibility(View.GONE);
			}
			
			//如果提示框显示的话，隐藏掉
			if (secondDialog != null && secondDialog.isShowing()) {
				secondDialog.dismiss();
			}
			secondDialog = null;
			
			if (firstDialog != null && firstDialog.isShowing()) {
				firstDialog.dismiss();
			}
			firstDialog = null;
			
			if (roomListener != null && !stopped) {
                String cs = ChatMessageFactory.buildStopMessage();
				
                roomListener.send(cs);
                stopped = true;
			}

            // With no room channel and a stopped session, the room's countdown overlay is stopped
            // instead.
            if (roomListener == null && stopped) {
                if (context != null && context instanceof ChatRoom) {
                    CountdownOverlay countdownOverlay = ((ChatRoom) context).getAudioAnimManager();
                    if (countdownOverlay != null)
                        countdownOverlay.stop();
                }
            }
		}
	}
	
    /**
     * Removes every pending handler message first, so no queued bind or session step runs after
     * teardown, then releases the views and closes any confirm or tip dialog that is showing.
     */
    @Override
    public final void release() {
		uiHandler.removeCallbacksAndMessages(null);
		
		releaseView();
        if (this.tipDialogBuilder != null && this.tipDialogBuilder.isShowing()) {
            this.tipDialogBuilder.dismiss();
            this.tipDialogBuilder = null;
        }
        if (this.confirmDialogBuilder != null && this.confirmDialogBuilder.isShowing()) {
            this.confirmDialogBuilder.dismiss();
            this.confirmDialogBuilder = null;
        }
	}

    /**
     * Returns true for every type. Type 202 reloads the avatar, 7005 sets an avatar URL taken from
     * the JSON, and 10010312 or 10010313 is passed to the handler only when the message's userId
     * equals currentUserId. A missing or unreadable userId stays -1, which matches only while no
     * session is active.
     */
    @Override
    public final boolean onJsonMessage(int type, JSONObject msgObj) {
        Log.v(logTag, "onMsgHandled : " + msgObj);
        switch (type) {
            case 202:
                if (audioPanel!=null) {
                    audioPanel.loadAvatar();
                }
                break;
            case 7005:
                if (audioPanel != null) {
                    try {
                        // A missing or non-integer sex field throws here, so the avatar is set
                        // only when both fields are readable.
                        msgObj.getInt("sex");
                        String avatatar = msgObj.getString("avatarUrl");
                        audioPanel.setAvatarUrl(avatatar);
                    } catch (JSONException exception) {
                        LogUtil.logDebug(logTag, "set audioMsdkLayout atavor error : " + exception.getMessage());
                    }
                }
                break;
            case 10010312:
            case 10010313:
                long userId = -1;
                if (msgObj != null && msgObj.has("userId")) {
                    try {
                        userId = msgObj.getLong("userId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (userId == currentUserId)
                    uiHandler.sendEmptyMessage(type);
                break;
                default:
                    break;
        }
        return true;
    }

    /**
     * Records the user and label, then posts message 10010259 with the item; the handler hides
     * loading and schedules the start message. A null item is ignored.
     */
    public final void onSessionStart(RankedItem index){
        if (index != null) {
            currentUserId = index.getUserId();
            currentSessionTag = index.getLabel();
            Message msgTip = uiHandler.obtainMessage(10010259, index);
            uiHandler.sendMessage(msgTip);
        }
    }

    /**
     * Ends only the matching session. A null item, or an item for another user, is ignored.
     */
    public final void onSessionEnd(RankedItem index){
        if (index != null && index.getUserId() == currentUserId) {
            currentSessionTag = null;
            uiHandler.sendEmptyMessage(10010257);
        }
    }

    /**
     * Shows at most one confirm dialog at a time and ignores a null callback. Back and outside
     * touches cannot close it, so the only ways out are its two buttons, which report true or
     * false to the callback.
     */
    public final void showConfirmDialog(ResultCallback callback) {
        if (confirmDialogBuilder != null && confirmDialogBuilder.isShowing()) {
            return;
        }
        if (callback == null) {
            return;
        }
        confirmDialogBuilder = new MessageDialogBuilder(context);
        confirmDialogBuilder.setCancelable(false);
        confirmDialogBuilder.setTextColor(context.getResources().getColor(R.color.dialog_text_color));
        confirmDialogBuilder.setMessage(R.string.confirm_disconnect_message);
        confirmDialogBuilder.setPositiveButton(R.string.confirm_ok, new ConfirmDialogListener(this, callback));
        confirmDialogBuilder.setNegativeButton(R.string.cancel, new CancelDialogListener(this, callback));

        confirmDialogBuilder.setCanceledOnTouchOutside(Boolean.valueOf(false));
        confirmDialogBuilder.create().show();
    }

    /**
     * Both branches notify chatCallback, and only the unpaused branch also posts message 3, which
     * releases the views and shows a chat-ended toast. Nothing happens when no callback is set.
     */
    @Override
    public final void onStateChanged(boolean paused) {
        if (chatCallback != null) {
            if (paused) {
                chatCallback.onAction();
            } else {
                 chatCallback.onAction();
				uiHandler.sendEmptyMessage(3);
            }
        }
    }

}
