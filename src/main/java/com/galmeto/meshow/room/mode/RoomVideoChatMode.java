/*
 * Builds the video chat control strip and the chat avatar button inside a RoomVideoChatLayout, and
 * drives the player's camera. The context must be a ChatRoom, because it is cast in the
 * constructor and initViews. The room type in RoomChatState picks voice or video mode:
 * showVoiceMode and showVideoMode set button visibility and the avatar's cata id. Listeners and
 * RoomModeHandler in this package read and write its package-private fields. stopLive,
 * setVisible(false) and release all reach release2, which closes the camera, clears videoPlayer
 * and removes the added views. restoreLayout rebuilds them through initViews.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomEventListener;
import com.galmeto.meshow.room.chat.one.OTOChatRoom;
import com.galmeto.meshow.room.videoplayer.PlayerStateListener;
import com.galmeto.meshow.room.videoplayer.VideoStreamer;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.video.error.VideoException;

import org.json.JSONObject;

/**
 * Video chat controls for a room: the mic, camera and voice/video switch buttons, the chat avatar
 * button and the player's camera. Most UI work goes through handler.
 */
public class RoomVideoChatMode implements RoomEventListener, PlayerStateListener {
    /**
     * what codes handled by RoomModeHandler; onStateChanged uses the literal 5 beside them.
     */
    static final int MSG_HIDE = 1;
    static final int MSG_TO_MOBILE_LIVE = 4;
    /**
     * Called when the exit dialog is confirmed; it may stay null, and VideoChatExitConfirmListener
     * then only dismisses.
     */
    ConfirmCallback callback;
    ImageView cameraButton;
    RelativeLayout controlLayout;
    Context context;
    private RoomVideoChatLayout chatLayout;
    /**
     * Written only by MSG_UPDATE (arg1 == 1). It gates whether the camera button is made visible
     * in initViews and showVideoMode.
     */
    boolean cameraVisible;
    /**
     * Chooses the camera-on or camera-off icon in initViews. showVoiceMode and VideoToggleListener
     * set it to false.
     */
    boolean videoOn;
    /**
     * Starts at -1. In restoreLayout, 4 re-shows the video chat root, and any other value is
     * passed to switchRoomMode.
     */
    private int layoutState = -1;
    RelativeLayout videoChatRoot;
    AvatarView videoChatButton;
    private ImageView switchButton;
    private ImageView micButton;
    private TextView hintText;
    private MessageDialogBuilder dialog;

    @SuppressLint("HandlerLeak")
    Handler handler = new RoomModeHandler(this);

    static final int MSG_UPDATE = 2;
    static final int MSG_PLAY_SOUND = 3;
    static final int MSG_HIDE_COUNTDOWN = 6;

    /**
     * Shared by the avatar button; attached only when that button is first created.
     */
    private OnClickListener clickListener = new ChatStartListener(this);
    ChatSender chatSender;
    VideoStreamer videoPlayer;

    private static final String TAG = RoomVideoChatMode.class
            .getSimpleName();
    /**
     * Set by setVisible and release, and cleared by reset. While true, checkVideoSize does not
     * switch the view and release2 leaves the mic open.
     */
    private boolean isPaused = false;

    /**
     * context and chatLayout must be assigned before initViews, which uses both.
     */
    public RoomVideoChatMode(Context context, RoomVideoChatLayout videoChatContainer, ChatSender chatSender) {
        this.context = context;
        this.chatLayout = videoChatContainer;
        this.chatSender = chatSender;
        initViews();

        // Overrides the mic button visibility that initViews chose; this button's listener
        // switches between cameras.
        if (MeshowUtil.getCameraCount(this.context) > 1) {
            micButton.setVisibility(View.VISIBLE);
        }

        // videoPlayer is still null during the initViews call above. So the player-not-running
        // check there takes its else branch, and updateVideoState skips the camera calls.
        videoPlayer = videoChatContainer.getVideoStreamer();
        // A VideoException while starting the camera is dropped, so construction always finishes.
        try {
            if (!RoomChatState.getInstance().isSpecialRoomType())
                // Starts the camera in the small view
                videoPlayer.startCamera(false);
        } catch (VideoException ve) {
        }
        // In room mode 1 the long countdown is scheduled one second later; release2 cancels it if
        // it is still pending.
        if (((ChatRoom) context).getRoomMode() == 1) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_COUNTDOWN, 1000);
        }
    }

    /**
     * Safe to call again from restoreLayout: the hint text, video chat root and control layout are
     * reused when they exist. The layout params, visibilities and listeners are set afresh each
     * time.
     */
    private void initViews() {
        int width = AppPaths.screenShortSide;

        if (null == hintText) {
            hintText = new TextView(context);
            hintText.setTextSize(12);
            hintText.setTextColor(context.getResources().getColor(R.color.hintTextColor));
            hintText.setPadding(MeshowUtil.dpToPx(context, 10), MeshowUtil.dpToPx(context, 4),
                    MeshowUtil.dpToPx(context, 10), MeshowUtil.dpToPx(context, 5));

            RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            hintText.setLayoutParams(tp);
        }
        hintText.setBackgroundResource(R.color.hintBackground);
        hintText.setText(R.string.videoChatHint);

        if (null == videoChatRoot) {
            videoChatRoot = new RelativeLayout(context);
            videoChatRoot.setId(R.string.videoChatRoot);
        }

        View videoPlayerParent = ((ChatRoom) context).getVideoRootView();
        // A 4:3 video area on the short screen side; for example, width 1080 gives height 810, so
        // the controls' top margin below is 405.
        int height = width * 3 / 4;

        // Posts AppMessage 7006 each time the views are built; release2 posts 7007.
        MessageBus.getInstance().sendMessage(new AppMessage(7006));

        // set the video controller
        if (null == controlLayout) {
            // Initialize the controller
            controlLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.videoChatControls, null);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = height / 2;
        lp.rightMargin = 20;
        controlLayout.setLayoutParams(lp);
        // Inserted just after the video root view so that it draws above it. If that view is not a
        // child, indexOfChild gives -1 and the controls go in at index 0.
        chatLayout.addView(controlLayout, chatLayout.indexOfChild(videoPlayerParent) + 1);

        // Mic switch
        micButton = (ImageView) (controlLayout.findViewById(R.id.micButton));
        micButton.setImageResource(R.drawable.micIcon);

        // Video switch
        cameraButton = (ImageView) (controlLayout.findViewById(R.id.cameraButton));

        // Chat with voice only / with video
        switchButton = (ImageView) controlLayout.findViewById(R.id.switchButton);
        // The voice icon appears only when the self room type is 10010312.
        updateSwitchIcon(RoomChatState.getInstance().getSelfRoomType() == 10010312);

        // Set visibility or not
        // Room
        if (context instanceof OTOChatRoom) {
            // Video chat
            if (RoomChatState.getInstance().isSpecialRoomType()) {
                showVoiceMode();
            } else {
                showVideoMode();
            }
        } else {
            // Live
            updateVideoState();
        }

        // Hide the controls while the player is not running
        if (videoPlayer != null && !videoPlayer.isCameraOpen()) {
            micButton.setVisibility(View.INVISIBLE);
            cameraButton.setVisibility(View.GONE);
        } else {
            micButton.setVisibility(View.VISIBLE);
            if (cameraVisible) {
                cameraButton.setVisibility(View.VISIBLE);
            } else {
                cameraButton.setVisibility(View.GONE);
            }
        }

        LogUtil.logDebug(TAG, "userOnLiveMethodMap >>>>> " + (context instanceof OTOChatRoom));
        // The voice/video switch exists only in one-to-one chat rooms.
        if (context instanceof OTOChatRoom) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }

        int wantedIcon = videoOn ? R.drawable.cameraOnIcon : R.drawable.cameraOffIcon;
        cameraButton.setImageResource(wantedIcon);

        micButton.setOnClickListener(new VideoToggleListener(this));

        cameraButton.setOnClickListener(new VideoPlayerClickListener(this));

        switchButton.setOnClickListener(new ChatModeToggleListener(this));
    }

    /**
     * true shows the voice-mode icon and false shows the video-mode icon. ChatModeToggleListener
     * calls this with the side it switches to.
     */
    final void updateSwitchIcon(boolean isVoiceRoom) {
        if (isVoiceRoom) {
            switchButton.setImageResource(R.drawable.voiceModeIcon);
        } else {
            switchButton.setImageResource(R.drawable.videoModeIcon);
        }
    }

    /**
     * The avatar is created and added only once. For width 1080 it is 360 by 270 with a top margin
     * of 540, and it is placed at the anchor view's index so that it sits beneath the anchor. The
     * cata id and voice-only flag are refreshed on every call.
     */
    private void showVideoChatButton(int cataId) {
        if (videoChatButton == null) {
            videoChatButton = new AvatarView(context);

            int width = AppPaths.screenShortSide;
            int height = width * 3 / 4;
            RelativeLayout.LayoutParams avatarP = new RelativeLayout.LayoutParams(
                    width / 3, height / 3);
            avatarP.topMargin = 2 * height / 3;
            videoChatButton.setLayoutParams(avatarP);

            chatLayout.addView(videoChatButton,
                    chatLayout.indexOfChild(chatLayout.findViewById(R.id.videoChatAnchor)));

            videoChatButton.setOnClickListener(clickListener);

            updateRoomTitle();
        }

        videoChatButton.setCataId(cataId);
        videoChatButton.setVoiceOnly(cataId == 10010312);
    }

    /**
     * Does nothing until the avatar exists; it then takes the title from the current session's
     * sender, and leaves the title unchanged if there is no session.
     */
    public final void updateRoomTitle() {
        if (videoChatButton == null) {
            return;
        }
        SessionInfo roomInfo = UserManager.getInstance().getCurrentSession();
        if (roomInfo != null) {
            String sender = roomInfo.getSender();
            roomInfo.getRoomId();
            videoChatButton.setTitle(sender);
        }
    }

    /**
     * Special room types close the camera and show voice mode. Other types start the camera in the
     * small view and show video mode.
     */
    public final void updateVideoState() {
        if (RoomChatState.getInstance().isSpecialRoomType()) {
            if (videoPlayer != null) {
                videoPlayer.closeCamera();
            }

            showVoiceMode();
        } else {
            // A VideoException is only printed; video mode is still shown afterwards.
            try {
                // Starts the camera in the small view
                if (videoPlayer != null)
                    videoPlayer.startCamera(false);
            } catch (VideoException e) {
                e.printStackTrace();
            }

            showVideoMode();
        }
    }

    /** My seat's stream was granted: publishing starts in the room's voice or video mode. */
    public final void startPush() {
        updateVideoState();
    }

    /** The first remote frame arrived: the video chat root shows. */
    public final void onVideoReceived() {
        handler.sendEmptyMessage(MSG_TO_MOBILE_LIVE);
    }

    /** My seat was stopped: the push ends and the chat controls go. */
    public final void stopLive() {
        handler.sendEmptyMessage(MSG_HIDE);
    }

    /**
     * The icon is reset only when videoOn was true. The mic goes INVISIBLE and keeps its space,
     * while the camera button goes GONE.
     */
    public final void showVoiceMode() {
        if (videoOn) {
            videoOn = false;
            cameraButton.setImageResource(R.drawable.cameraOffIcon);
        }
        micButton.setVisibility(View.INVISIBLE);
        cameraButton.setVisibility(View.GONE);

        showVideoChatButton(10010312);
    }

    /**
     * The camera button is only ever made visible here, so one hidden by voice mode stays hidden
     * while cameraVisible is false.
     */
    public final void showVideoMode() {
        micButton.setVisibility(View.VISIBLE);

        if (cameraVisible) {
            cameraButton.setVisibility(View.VISIBLE);
        }

        showVideoChatButton(10010313);
    }

    /**
     * Restores the saved layout state before rebuilding the controls with initViews.
     */
    public final void restoreLayout() {
        if (null != chatLayout) {
            if (layoutState == 4 && chatLayout.findViewById(R.string.videoChatRoot) != null)
                chatLayout.findViewById(R.string.videoChatRoot).setVisibility(View.VISIBLE);
            if (layoutState != 4)
                chatLayout.switchRoomMode(layoutState);
        }

        initViews();
    }

    /**
     * Before the sound plays, audio is set up for the room. In a special room type with room mode
     * 1, the mic and speaker are opened; otherwise the camera is started.
     */
    public final void playNotificationSound() {
        int roomMode = -1;
        if (context instanceof ChatRoom)
            roomMode = ((ChatRoom) context).getRoomMode();

        if (RoomChatState.getInstance().isSpecialRoomType()
                && roomMode == 1) {
            // Do not stop
            if (videoPlayer != null)
                videoPlayer.openMicAndSpeaker();
        } else {
            try {
                // Starts the camera in the small view
                if (videoPlayer != null)
                    videoPlayer.startCamera(false);
            } catch (VideoException e) {
                e.printStackTrace();
            }
        }


        // A new pool (up to 5 streams, music stream) is made on every call. Playback starts from
        // SoundLoadListener once loading finishes.
        final SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(AppPaths.soundDir + "notification.aac", 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    /**
     * Asks the player whether it is in the big view, passing AppPaths.lastErrorTime as a string.
     * The view is switched only when it is not in the big view and the controller is not paused.
     */
    public final void checkVideoSize() {
        boolean isValid = true;
        if (videoPlayer == null) {
            return;
        }
        isValid = videoPlayer.isInBigView(String.valueOf(AppPaths.lastErrorTime));
        LogUtil.logVerbose(TAG, "checked the size >>> " + isValid);

        if (isValid) {
            return;
        }
        if (isPaused) {
            return;
        }
        videoPlayer.switchView();

    }

    /**
     * Order matters. Pending countdowns are removed so they cannot fire later, and checkVideoSize
     * runs while videoPlayer is still set. The finally block clears videoPlayer even if closing
     * throws. The avatar and control strip are then taken out of chatLayout and their fields set
     * to null.
     */
    public final void release2() {
        handler.removeMessages(MSG_HIDE_COUNTDOWN);
        checkVideoSize();

        try {
            if (videoPlayer != null) {
                videoPlayer.closeCamera();

                if (!isPaused) {
                    videoPlayer.closeMic();
                }
            }
        } finally {
            videoPlayer = null;
        }

        MessageBus.getInstance().sendMessage(new AppMessage(7007));

        // If the avatar is missing, this call creates and adds one, and the next step removes it
        // again.
        showVideoChatButton(10010313);

        if (null != videoChatButton) {
            chatLayout.removeView(videoChatButton);
            videoChatButton = null;
        }

        if (null != controlLayout) {
            chatLayout.removeView(controlLayout);
            controlLayout = null;
        }

        if (null != videoChatButton) {
            chatLayout.removeView(videoChatButton);
            videoChatButton = null;
        }

    }

    @Override
    public final void reset() {
        isPaused = false;
    }

    @Override
    public final void setVisible(boolean isVisible) {
        isPaused = true;
        if (!isVisible) {
            LogUtil.logError(TAG, "=======RoomModeMobileLive onPause");
            release2();
        }
    }

    @Override
    public final void release() {
        // Marked paused first, so release2 neither switches the view nor closes the mic. An exit
        // dialog still showing is then dismissed.
        isPaused = true;

        release2();

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    public final boolean onJsonMessage(int msgSucess, JSONObject json) {
        return false;
    }

    public final void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Each time buffering ends, message 5 is posted, and RoomModeHandler opens the exit dialog for
     * it.
     */
    @Override
    public final void onStateChanged(boolean isBuffering) {
        if (!isBuffering)
            handler.sendEmptyMessage(5);
    }

    /**
     * The dialog cannot be cancelled by back or outside touches; only the confirm button closes
     * it. The builder is kept in dialog so that release can dismiss it.
     */
    public final void showExitDialog() {
        MessageDialogBuilder builder = new MessageDialogBuilder(context);

        builder.setMessage(R.string.exitDialogMessage);
        builder.setPositiveButton(R.string.confirm,
                new VideoChatExitConfirmListener(this));
        builder.setCancelable(false);

        dialog = builder;
        builder.create().show();
    }
}
