/*
 * Carries out the panel's UI steps on the handler's Looper by switching on the message code and
 * changing the owner panel's fields directly. Message 8 binds the streamer, toolbar and button
 * listeners once. 10010259 starts a session by posting 11, either at once or after 5 seconds, and
 * 11 sends the start message and adds the stream. 10010257 and 10010258 close the chat, 5 and 2
 * set toolbar and button visibility, 6 and 7 show and dismiss exit dialogs, and 65281 and 65282
 * show and hide loading; unlisted codes are ignored.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.one.OTOChatRoom;
import com.galmeto.meshow.room.videoplayer.CountdownOverlay;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.video.error.VideoException;

final class VideoChatPanelHandler extends Handler {
    final VideoChatPanel owner;

    VideoChatPanelHandler(VideoChatPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 1 and 3 both release the views; code 3 also tells the user that the chat has
            // ended.
            case 1:
                owner.releaseView();
                break;
            case 3:
                owner.releaseView();
                MeshowUtil.showToast(owner.context, R.string.video_chat_ended);
                break;
            case 8:
                // Binds only while no player is set, so later 8 messages from scheduleInit or
                // reset do nothing. If getVideoStreamer returns null, the whole bind runs again on
                // the next 8.
                if (owner.videoPlayer == null) {

                    owner.videoPlayer = owner.chatLayout.getVideoStreamer();
                    //hide toolbar
                    owner.chatLayout.findViewById(R.id.video_controls).setVisibility(View.GONE);

                    owner.toolbarLayout = (RelativeLayout) owner.chatLayout.findViewById(R.id.video_toolbar);
                    if (!owner.stopped) {
                        owner.toolbarLayout.setVisibility(View.VISIBLE);
                    } else {
                        owner.toolbarLayout.setVisibility(View.GONE);
                    }
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) owner.toolbarLayout.getLayoutParams();
                    // Aligns the toolbar's bottom edge with that of the sibling whose id is 1 in
                    // the same RelativeLayout.
                    param.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

                    // 显示摄像头按钮
                    owner.switchCameraButton = (ImageView) owner.toolbarLayout.findViewById(R.id.switch_camera);
                    // Shown here only when the device reports more than one camera; otherwise the
                    // button keeps its layout default, unless roomMode 0 hides it below.
                    if (MeshowUtil.getCameraCount(owner.context) > 1) {
                        owner.switchCameraButton.setVisibility(View.VISIBLE);
                    }
                    // 显示静音按钮
                    owner.muteButton = (ImageView) owner.toolbarLayout.findViewById(R.id.mute_button);

                    // Registers the panel as the player's listener, so onStateChanged receives its
                    // pause changes.
                    if (owner.videoPlayer != null) owner.videoPlayer.setListener(owner);//注册监听器

                    if (owner.switchCameraButton != null) {
                        owner.switchCameraButton.setOnClickListener(new PreviewClickListener(owner));
                    }
                    owner.muteButton.setOnClickListener(new MuteToggleListener(owner));

                    owner.chooseMachineView = owner.chatLayout.findViewById(R.id.choose_machine);
                    owner.chooseMachineView.setOnClickListener(new ChooseMachineClickListener(owner));


                    // roomMode 0 hides both buttons here, and messages 5 and 2 keep to the same
                    // rule later.
                    if (owner.roomMode == 0) {
                        owner.switchCameraButton.setVisibility(View.GONE);
                        owner.muteButton.setVisibility(View.GONE);
                    }

                }
                break;
            case 10010259: {
                // The score becomes currentIndex and then arg1 of message 11, which builds the
                // start message from it.
                RankedItem index = (RankedItem) msg.obj;
                owner.currentIndex = index.getScore();
                //收到开始视频聊天时隐藏loadinglayout
                owner.uiHandler.sendEmptyMessage(65282);

                long userId = index.getUserId();

                owner.hideLoading();

                // Reads the mode from the ChatRoom, not the panel's roomMode. In mode 1 the long
                // countdown starts and message 11 waits 5000 ms; any other mode sends it at once,
                // and a release during the wait removes the pending 11.
                int roomMode = ((ChatRoom) owner.context).getRoomMode();
                Message msgTip = owner.uiHandler.obtainMessage(11);
                msgTip.arg1 = owner.currentIndex;
                msgTip.obj = userId;
                if (roomMode == 1) {
                    CountdownOverlay countdownOverlay = ((ChatRoom) owner.context).getAudioAnimManager();
                    if (countdownOverlay != null)
                        countdownOverlay.startLongCountdown();

                    owner.uiHandler.sendMessageDelayed(msgTip, 5000);
                } else {
                    owner.uiHandler.sendMessage(msgTip);
                }

                break;
            }

            // Both codes close the chat; onSessionEnd posts 10010257.
            case 10010257:
            case 10010258:
                owner.closeChat();

                break;
            case 11:
            {
                // The start message goes out first; the stream steps below run only for a user id
                // of 1 or more.
                String sendChat = ChatMessageFactory.buildStartMessage(msg.arg1);
                // 正常开始视频聊天
                if (owner.roomListener != null) owner.roomListener.send(sendChat);
                long userId = (Long) msg.obj;
                if (userId < 1)
                    return;

                owner.currentUserId = userId;
                owner.videoPlayer.setHandler(owner.uiHandler);
                // For room type 10010312, a one-to-one room adds the user's stream and any other
                // room only opens mic and speaker. Any other type adds the stream, and there a
                // failing addStream skips the loading view and the avatar refresh.
                if (RoomChatState.getInstance().getUserRoomType(userId) == 10010312) {
                    if (owner.context instanceof OTOChatRoom) {
                        try {
                            owner.videoPlayer.addStream(String.valueOf(userId), false);
                        } catch (VideoException e) {
                            e.printStackTrace();
                        }
                    } else {
                        owner.videoPlayer.openMicAndSpeaker();
                    }

                    owner.createLoadingView();
                    owner.refreshAudioPanel();
                } else {
                    try {
                        owner.videoPlayer.addStream(String.valueOf(userId), false);

                        owner.createLoadingView();
                        owner.refreshAudioPanel();
                    } catch (VideoException e) {
                        e.printStackTrace();
                    }
                }
                // 7006 is broadcast whether or not the stream steps failed, because their
                // exceptions are caught above.
                MessageBus.getInstance().sendMessage(new AppMessage(7006));
                break;
            }
            case 5:

                // arg1 carries the View visibility constant to apply to the toolbar.
                if (owner.toolbarLayout != null) {
                    owner.toolbarLayout.setVisibility(msg.arg1);
                }

                // On show, roomMode 0 hides both buttons, while other modes show switch-camera
                // only with more than one camera and leave mute hidden for message 2 to show. On
                // hide, mute resets to off.
                if (msg.arg1 == View.VISIBLE) {
                    if (owner.roomMode == 0) {
                        if (owner.switchCameraButton != null) {
                            owner.switchCameraButton.setVisibility(View.GONE);
                        }
                        if (owner.muteButton != null) {
                            owner.muteButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (owner.switchCameraButton != null && MeshowUtil.getCameraCount(owner.context) > 1) {
                            owner.switchCameraButton.setVisibility(View.VISIBLE);
                        }
                        if (owner.muteButton != null) {
                            owner.muteButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    owner.videoMuted = false;
                    if (owner.muteButton != null) {
                        owner.muteButton.setImageResource(R.drawable.mute_off);
                    }
                }
                break;
            case 65281:
                owner.showLoading();
                break;
            case 65282:
                owner.hideLoading();
                break;
            // 4353 restarts the camera with the same call onResumeCall uses.
            case 4353:
                try {
                    if (owner.videoPlayer != null) {
                        owner.videoPlayer.startCamera(true);
                    }
                } catch (VideoException e) {
                    e.printStackTrace();
                }

                break;
            case 2: {

                // Outside roomMode 0, an arg1 of 1 shows the mute button and any other value hides
                // it.
                if (owner.roomMode != 0) {
                    boolean cameraOn = msg.arg1 == 1;

                    if (cameraOn) {
                        owner.muteButton.setVisibility(View.VISIBLE);
                    } else {
                        owner.muteButton.setVisibility(View.GONE);
                    }

                    // When mute is the only visible button, its left margin becomes 10 dp in
                    // pixels, for example 30 px at density 3.0. Its params must be
                    // LinearLayout.LayoutParams for the cast to succeed.
                    if (owner.muteButton.getVisibility() == View.VISIBLE && (owner.switchCameraButton == null || owner.switchCameraButton.getVisibility() != View.VISIBLE)) {
                        LinearLayout.LayoutParams muteParams = (LinearLayout.LayoutParams) owner.muteButton.getLayoutParams();
                        int moveLeft = (int) (10 * AppPaths.density);

                        muteParams.setMargins(moveLeft, 0, 0, 0);
                        owner.muteButton.setLayoutParams(muteParams);
                    }
                }

                break;
            }
            case 6: {
                // arg1 picks the dialog: 1 builds firstDialog and 2 builds secondDialog, each with
                // its own message. Any other value builds a dialog that is never shown.
                int index = msg.arg1;
                MessageDialogBuilder builder = new MessageDialogBuilder(owner.context);
                builder.setTitle(R.string.video_exit_title);
                if (index == 2) {
                    builder.setMessage(R.string.exit_message_second);
                }
                if (index == 1) {
                    builder.setMessage(R.string.exit_message_first);
                }
                // The positive button finishes the room through ExitDialogListener, which clears
                // the same dialog field.
                builder.setPositiveButton(R.string.exit_confirm, new ExitDialogListener(owner, index));
                builder.setCanceledOnTouchOutside(Boolean.valueOf(false));
                builder.setCancelable(false);

                if (2 == index) {
                    owner.secondDialog = builder.create();
                    owner.secondDialog.show();
                }
                if (1 == index) {
                    owner.firstDialog = builder.create();
                    owner.firstDialog.show();
                }
            }
            break;
            case 7: {
                // Dismisses and clears only the dialog that arg1 names, and only if that dialog
                // exists.
                int exitstate = msg.arg1;
                if (2 == exitstate && owner.secondDialog != null) {
                    if (owner.secondDialog.isShowing()) {
                        owner.secondDialog.dismiss();
                    }
                    owner.secondDialog = null;
                } else if (1 == exitstate && owner.firstDialog != null) {
                    if (owner.firstDialog.isShowing()) {
                        owner.firstDialog.dismiss();
                    }
                    owner.firstDialog = null;
                }
                break;
            }
            case 10010312:
            case 10010313: {
                // The message code itself is the room type, which decides whether the avatar panel
                // is shown.
                Log.v(VideoChatPanel.logTag, "notifyaaaa >>> " + msg.what);
                owner.showAudioPanel(msg.what);

                break;
            }
            case 9: {
                // 9 shows the video controls that message 8 hid.
                owner.chatLayout.findViewById(R.id.video_controls).setVisibility(View.VISIBLE);
                break;
            }

            default:
                break;
        }
    }
}
