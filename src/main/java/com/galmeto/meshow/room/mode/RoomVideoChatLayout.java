/*
 * Hosts a chat room's video area and switches it between live modes, each held as a
 * RoomEventListener in currentMode (a VideoChatPanel, UserVideoConnector, VideoChatImageLayer or
 * RoomOfflineOverlay). Socket frames arrive in onJsonMessage. Mode frames are turned into
 * what-coded messages for uiHandler, and the rest go to the current mode. setRoomMode runs under
 * lock and calls applyRoomMode, which releases the old mode, builds the new one and flips the host
 * ChatRoom between the portrait normal layout and the landscape HD layout. A lazily created
 * VideoStreamer owns the two surface views; it is paused and resumed with visibility and shut down
 * by release, which also leaves the MessageBus.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomEventListener;
import com.galmeto.meshow.room.RoomHdTopBarManager;
import com.galmeto.meshow.room.RoomTopBar;
import com.galmeto.meshow.room.videoplayer.VideoStreamer;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomDialog;
import com.galmeto.meshow.widget.CustomDialogBuilder;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.RoomOnLivePopupWindow;
import com.galmeto.player.VideoRoomListener;
import com.galmeto.video.error.VideoException;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RoomVideoChatLayout extends RelativeLayout implements RoomEventListener, MessageListener {
 static final String TAG = RoomVideoChatLayout.class.getSimpleName();
 /**
  * Static, so every instance shares one size; onMeasure forces it on the view whatever the parent
  * asks.
  */
 public static int VIEW_WIDTH;
 public static int VIEW_HEIGHT;
 RoomTopBar roomTopBar;
 RoomHdTopBarManager hdTopBarManager;
 boolean closing;
 /**
  * Created lazily by showWaitingDialog and reused by later calls.
  */
 CustomProgressDialog customDialog;
 /**
  * modeNumber and liveCount are filled from 10010251 frames and passed to each LiveChangeListener
  * by notifyLiveChanged.
  */
 private int modeNumber;
 private int liveCount;
 /**
  * The active mode, or null after releaseAll or on entering preview. Frames that onJsonMessage
  * does not consume are forwarded to it.
  */
 RoomEventListener currentMode;
 /**
  * Cleared at the start of loadRoomMode; hasPendingText reports whether it is non-null.
  */
 String pendingText;
 ChatSender chatSender;
 ProgressDialog loadingDialog;
 private RoomMarker roomMarker;
 /**
  * Raw list of LiveChangeListener without duplicates. releaseAll nulls it, and addLiveListener
  * then recreates it.
  */
 private ArrayList listeners;
 private Bitmap defaultAvatar;
 SessionInfo sessionInfo;
 private long userId;
 boolean visible;
 /**
  * One-shot flag: while set, loadRoomMode posts nothing and clears it, and a 10010250 frame posts
  * what 4 instead of a mode.
  */
 private boolean startLive;
 /**
  * Key returned by MessageBus.addListener in init; release uses it once to unregister, then drops
  * it.
  */
 private String busKey;
 String pushUrl;

 static {
  // Runs once when the class loads. Example: a short side of 1080 gives a height of 810. If the
  // short side is still 0 at that moment, init recomputes both values from the display.
  VIEW_WIDTH = AppPaths.screenShortSide;
  VIEW_HEIGHT = VIEW_WIDTH * 3 / 4;
 }

 /**
  * One-shot flag read in mode 5: it is cleared only when the network tip dialog is shown.
  */
 private boolean pendingNetworkCheck = false;
 /**
  * -1 until a mode is applied, and again after releaseAll or entering preview, so the next
  * setRoomMode is never skipped as a repeat.
  */
 int roomMode = -1;
 private Object lock = new Object();
 private boolean waitingStart = false;
 private boolean paused = false;
 /**
  * -1 until the first startRoom sets it. It is sent in room-type frames and passed to each
  * VideoChatPanel.
  */
 int roomType = -1;
 /**
  * Stamped by requestRoomMode and reset to -1 on pause. loadRoomMode uses -1 to choose what 9 over
  * what 3.
  */
 long lastLiveTime = -1;

 /**
  * A user-left frame (10010312) that arrives while no mode exists is parked here and replayed by
  * onRankedItem.
  */
 private long pendingUserId = -1;
 private int pendingMsgCode = -1;
 private VideoStreamer videoStreamer = null;
 /**
  * True only after setVideoViews succeeded; setVisible clears it so the next bindVideoViews binds
  * the surfaces again.
  */
 private boolean surfacesBound = false;

 Handler uiHandler = new VideoChatLayoutHandler(this);

 /**
  * Handed to every VideoChatPanel this layout creates.
  */
 VideoChatCallback chatCallback = new DelayedDismissListener(this);
 Context context;

 /**
  * The time is stamped even when no sender is set, so a later loadRoomMode takes the what 3 path
  * rather than what 9.
  */
 static void requestRoomMode(RoomVideoChatLayout layout) {
  String message = ChatMessageFactory.buildRoomTypeMessage(layout.roomType);
  if (layout.chatSender != null) {
   layout.chatSender.send(message);
  }
  layout.lastLiveTime = System.currentTimeMillis();
 }

 /**
  * The dialog cannot be cancelled, so it closes only through its confirm button; the frame's data
  * travels with the dialog.
  */
 static void showNoticeDialog(RoomVideoChatLayout layout, JSONObject data) {
  CustomDialogBuilder builder = new CustomDialogBuilder(layout.context);
  builder.setMessage(layout.context.getString(R.string.notice_message));
  builder.setPositiveButton(layout.context.getString(R.string.confirm), new NoticeConfirmListener(layout));
  builder.setCancelable(Boolean.valueOf(false));
  CustomDialog dialog = builder.create();
  dialog.setData(data);
  dialog.show();
 }

 /**
  * Always returns true after setting the flag.
  */
 static boolean markClosing(RoomVideoChatLayout layout) {
  layout.closing = true;
  return true;
 }

 /**
  * Three cases. In HD live mode 1 on a ChatRoom, a new RoomTopBar is built on the HD layout and
  * filled with the room holder and the member count. Otherwise an existing VideoChatPanel is
  * reused by scheduling its init. Failing that, a new panel is built with the preview flag false
  * and made the current mode.
  */
 static void openLiveView(RoomVideoChatLayout layout) {
  String url = layout.pushUrl;
  if (UserManager.getInstance().getHdLiveMode() == 1) {
   if (layout.context != null && layout.context instanceof ChatRoom) {
    ChatRoom chatRoom = (ChatRoom) layout.context;
    RelativeLayout hdLayout = chatRoom.addHDLiveLayout();
    layout.roomTopBar = new RoomTopBar(hdLayout, chatRoom, layout);
    layout.roomTopBar.setRoomInfo(chatRoom.getmRoomHolder());
    layout.roomTopBar.setCountText(String.valueOf(chatRoom.getRoomMemTotalCount()));
   }
  } else if (layout.currentMode != null && layout.currentMode instanceof VideoChatPanel) {
   VideoChatPanel panel = (VideoChatPanel) layout.currentMode;
   String panelUrl = layout.pushUrl;
   panel.scheduleInit();
  } else {
   VideoChatPanel panel = new VideoChatPanel(layout.context, layout, layout.chatSender, false, layout.roomType);
   panel.setChatCallback(layout.chatCallback);
   layout.currentMode = panel;
  }
 }

 static void showWaitingDialog(RoomVideoChatLayout layout) {
  // context must be a ChatRoom here, since the cast is unchecked; nothing is shown once the
  // activity is finishing.
  if (!((ChatRoom) layout.context).isFinishing()) {
   if (layout.customDialog == null) {
    layout.customDialog = new CustomProgressDialog(layout.context);
   }
   if (!layout.customDialog.isShowing()) {
    layout.customDialog.setMessage(layout.context.getString(R.string.please_wait));
    layout.customDialog.show();
   }
  }
 }

 static void dismissWaitingDialog(RoomVideoChatLayout layout) {
  if (!((ChatRoom) layout.context).isFinishing() && layout.customDialog != null
    && layout.customDialog.isShowing()) {
   layout.customDialog.dismiss();
  }
 }

 /**
  * Drops the reference without dismissing the dialog and always returns null.
  */
 static ProgressDialog clearLoadingDialog(RoomVideoChatLayout layout) {
  layout.loadingDialog = null;
  return null;
 }

 public RoomVideoChatLayout(Context context) {
  super(context);
  this.context = context;
  init();
 }

 public RoomVideoChatLayout(Context context, AttributeSet attrs) {
  super(context, attrs);
  this.context = context;
  init();
 }

 public final void addLiveListener(LiveChangeListener listener) {
  if (listeners == null) {
   listeners = new ArrayList();
  }
  if (!listeners.contains(listener)) {
   listeners.add(listener);
  }
 }

 /**
  * Built at most once; the context becomes the video update listener only if it implements
  * VideoRoomListener.
  */
 public final void ensureVideoStreamer() {
  if (videoStreamer == null) {
   videoStreamer = new VideoStreamer();
   if (context instanceof VideoRoomListener) {
    videoStreamer.setVideoUpdateListener((VideoRoomListener) context);
   }

  }
 }

 public final void bindVideoViews() {
  ensureVideoStreamer();
  if (!surfacesBound) {
   // On a VideoException surfacesBound stays false, so the next call tries to bind again.
   try {
    videoStreamer.setVideoViews(
      (SurfaceView) findViewById(R.id.video_surface),
      (SurfaceView) findViewById(R.id.video_surface_preview)
     );
    surfacesBound = true;
   } catch (VideoException exception) {
   }
  }
 }

 public final VideoStreamer getVideoStreamer() {
  if (videoStreamer == null) {
   ensureVideoStreamer();
  }
  return videoStreamer;
 }

 /**
  * Registers with the MessageBus before anything else; the key is what release needs to
  * unregister.
  */
 private void init() {
  busKey = MessageBus.getInstance().addListener(this);
  if (VIEW_WIDTH == 0 || VIEW_HEIGHT == 0) {
   LogUtil.logError(TAG, "init w&h, VIEW_WIDTH = " + VIEW_WIDTH + " , VIEW_HEIGHT = " + VIEW_HEIGHT);
   // Fallback when the static size was 0. Example: a width of 720 pixels gives a height of 540.
   VIEW_WIDTH = getResources().getDisplayMetrics().widthPixels;
   VIEW_HEIGHT = VIEW_WIDTH * 3 / 4;
  }
  LogUtil.logInfo(TAG, "init : size:" + VIEW_WIDTH + " x " + VIEW_HEIGHT);
  listeners = new ArrayList();
 }

 /**
  * Does nothing when the value is unchanged. Pausing acts only on a VideoChatPanel mode: playback
  * stops, its view is released, lastLiveTime resets and the room's animation and top bar are
  * hidden. Resuming makes sure a streamer exists, reschedules the panel's init and, in a type-2
  * room, sends the password frame again.
  */
 public final void setPaused(boolean paused) {
  if (paused != this.paused) {
   this.paused = paused;
   if (paused) {
    if (currentMode != null && currentMode instanceof VideoChatPanel) {
     ((VideoChatPanel) currentMode).onPausePlayback();
     ((VideoChatPanel) currentMode).releaseView();
     lastLiveTime = -1;
     if (context != null && context instanceof ChatRoom) {
      ChatRoom chatRoom = (ChatRoom) context;
      chatRoom.stopWaterPrinterAnimation();
      if (chatRoom.getRoomTopBarManager() != null) {
       chatRoom.getRoomTopBarManager().hideNow();
      }
     }
    }
   } else {
    ensureVideoStreamer();
    if (currentMode != null && currentMode instanceof VideoChatPanel) {
     ((VideoChatPanel) currentMode).scheduleInit();
    }
    if (roomType == 2
      && context != null
      && context instanceof ChatRoom) {
     String passwordKey = ChatMessageFactory.buildPasswordMessage(((ChatRoom) context).getPassword());
     if (chatSender != null) {
      chatSender.send(passwordKey);
     }
    }
   }
  }
 }

 @Override
 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  // super runs first so the children get measured; the layout's own size is then overridden with
  // the static values.
  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT);
 }

 public final void setRoomInfo(SessionInfo sessionInfo) {
  this.sessionInfo = sessionInfo;
  // The default avatar bitmap is decoded once and kept; only a RoomNewsModule mode receives it
  // along with the session.
  if (defaultAvatar == null) {
   defaultAvatar = ((BitmapDrawable) context.getResources().getDrawable(
     R.drawable.default_avatar))
     .getBitmap();
  }
  if (currentMode instanceof RoomNewsModule) {
   RoomNewsModule mode = (RoomNewsModule) currentMode;
   mode.setAvatar(defaultAvatar, sessionInfo.getSender());
   mode.setRoomInfo(sessionInfo);
  }
 }

 public final void setUserId(long userId) {
  this.userId = userId;
 }

 public final void setStartLive(boolean b) {
  LogUtil.logDebug(TAG, "setStartLiveFlag,bStartLive = " + b);
  startLive = b;
 }

 public final RoomTopBar getRoomTopBar() {
  return roomTopBar;
 }

 /**
  * Each listener gets the latest modeNumber and liveCount, in insertion order.
  */
 public final void notifyLiveChanged() {
  if (listeners != null) {
   for (int i = 0; i < listeners.size(); i++) {
    ((LiveChangeListener) listeners.get(i)).OnLiveNewChanged(
      modeNumber, liveCount);
   }
  }
 }

 public final void startRoom(int roomType) {
  // Sets the field directly, so none of setPaused's side effects run; the following mode 65535
  // therefore builds a VideoChatPanel with its preview flag true.
  paused = true;
  findViewById(R.id.room_cover).setVisibility(View.GONE);
  // Only the first call, while roomType is -1, stores the type and applies mode 65535. Later calls
  // pass the type on only when the current mode is a VideoChatPanel; otherwise the stored type
  // stays as it was.
  if (this.roomType < 0) {
   this.roomType = roomType;
   setRoomMode(65535, false);
  } else {
   if (currentMode != null && currentMode instanceof VideoChatPanel) {
    this.roomType = roomType;
    ((VideoChatPanel) currentMode).setRoomMode(roomType);
   }
  }
 }

 public final void switchRoomMode(int m) {
  applyRoomMode(m);
 }

 /**
  * The old mode is released except in two moves that keep it: paused, 65535 to 0 (case 0 then
  * unpauses it) and unpaused, 0 to 65535 (case 65535 only sends a frame). Example: paused,
  * roomMode 65535, m 0 gives false for the first clause, so nothing is released.
  */
 private void applyRoomMode(int m) {
  boolean askNetwork = true;
  // Cleared on every mode change; openLiveView may build a new one.
  roomTopBar = null;
  RoomEventListener listener = currentMode;
  if (listener != null
    && (!paused || roomMode != 65535 || m != 0)
    && (paused || roomMode != 0 || m != 65535)) {
   listener.release();
  }
  if (m != 5 && roomMode == 5) {
   if (context != null && context instanceof ChatRoom) {
    Context chatContext = context;
   }
  } else if (m == 5 && roomMode != 5 && context != null && context instanceof ChatRoom) {
   Context chatContext = context;
  }
  switch (m) {
   case 0: {
    // Leaving 65535 for 0 while unpaused finishes the activity; the rest of the case still runs.
    if (!paused && roomMode == 65535) {
     if (context != null && context instanceof ChatRoom) {
      ((ChatRoom) context).finish();
     }
    }
    TextView tipView1 = (TextView) findViewById(R.id.tip_text);
    if (tipView1 != null) {
     tipView1.setVisibility(View.GONE);
    }
    // Paused in 65535: the panel is resumed and roomMode stays 65535. Otherwise the mode becomes 0
    // and live stops, with an offline overlay installed only when the ChatRoom reports mode 1.
    // That branch casts context without a null check.
    if (paused && roomMode == 65535) {
     if (context != null && context instanceof ChatRoom) {
      setPaused(false);
     }
    } else {
     if (((ChatRoom) context).getRoomMode() == 1) {
      Context chatContext = context;
      currentMode = new RoomOfflineOverlay(this);
      ((RoomOfflineOverlay) currentMode).setTitleText(R.string.live_offline_tip);
     }
     roomMode = m;
     ((ChatRoom) context).stopOnLive();
    }
    // Both paths stop the animation, clear on-live entries and return to the portrait layout.
    if (context != null) {
     ((ChatRoom) context).stopWaterPrinterAnimation();
     ((ChatRoom) context).removeAllOnLive();
    }

    applyHdLayout(false);

    break;
   }
   case 1:
   case 2: {
    LogUtil.logVerbose(TAG, "==test setRoomMode ROOM_MODE_LIVE_ON_PC  1");
    applyHdLayout(false);
    // Built with type 1 for both cases. sessionInfo must already be set by setRoomInfo, because
    // its rank is read here.
    UserVideoConnector connector = new UserVideoConnector(this, this.visible,
      context, 1, sessionInfo.getRank());
    // If startVideo returns false, roomMode and currentMode are left unchanged.
    if (connector.startVideo()) {
     roomMode = m;
     this.currentMode = connector;
    }
    break;
   }
   case 4: {
    LogUtil.logVerbose(TAG, "==test setRoomMode ROOM_MODE_LIVE_AUDIO_ONLY  1");
    VideoChatImageLayer imageLayer = new VideoChatImageLayer(this, this.visible,
      context);
    imageLayer.setVisible(true);
    if (((Activity) context).getIntent().getStringExtra("large_thumb") == null) {
     sessionInfo.getImageUrl();
    }
    // Static call made before the image layer becomes the current mode.
    VideoChatImageLayer.stopVideoIfIdle();
    roomMode = m;
    this.currentMode = imageLayer;
    LogUtil.logVerbose(TAG, "==test setRoomMode ROOM_MODE_LIVE_AUDIO_ONLY  2");
    applyHdLayout(false);
    break;
   }
   case 5: {
    // The HD layout, including landscape orientation and the HD top bar, is applied before the
    // connector is built.
    applyHdLayout(true);
    LogUtil.logVerbose(TAG, "==test setRoomMode ROOM_MODE_LIVE_ON_PC  1");
    UserVideoConnector connector = new UserVideoConnector(this, this.visible,
      context, 5, -1);
    // on a non-type-1 network the video starts only after the user confirms
    if (pendingNetworkCheck && MeshowUtil.getNetworkType(context) != 1) {
     pendingNetworkCheck = false;
     ChatRoom chatRoom = (ChatRoom) context;
     MeshowUtil.showNetworkTipDialog(chatRoom, new NetworkConfirmListener(this, chatRoom),
       new NetworkCancelListener(this));
    } else {
     askNetwork = false;
    }
    // When the tip dialog was shown, the connector is still installed as the current mode, but
    // without being started here.
    if (!askNetwork) {
     connector.startVideo();
    }
    roomMode = m;
    this.currentMode = connector;
    break;
   }
   case 65535: {
    roomMode = m;
    // Unpaused: only a room-type frame is sent and the existing mode is kept; unlike
    // requestRoomMode, lastLiveTime is not stamped. Paused: a preview panel is built.
    if (!paused) {
     String s = ChatMessageFactory.buildRoomTypeMessage(roomType);
     if (chatSender != null) {
      chatSender.send(s);
     }
    } else {
     VideoChatPanel chatPanel = new VideoChatPanel(context, this, chatSender,
       true, roomType);
     chatPanel.setChatCallback(chatCallback);
     currentMode = chatPanel;
    }
    break;
   }
   default:
    break;
  }
  // The ChatRoom hears the requested mode in every case, including unknown values and a connector
  // that failed to start.
  if (context instanceof ChatRoom) {
   ((ChatRoom) context).roomModeChange(m);
  }
 }

 public final void setRoomMode(int roomMode) {
  setRoomMode(roomMode, false);
 }

 /**
  * Serialised on lock. A repeated mode is skipped unless force is true: with roomMode 4,
  * setRoomMode(4, false) returns at once, while setRoomMode(4, true) rebuilds the image layer.
  */
 public final void setRoomMode(int m, boolean force) {
  synchronized (lock) {
   LogUtil.logVerbose(TAG, "==test setRoomMode start");
   if (roomMarker != null) {
    RoomMarker marker = roomMarker;
    int previousMode = roomMode;
   }
   if (!force && this.roomMode == m) return;
   boolean noVideo = this.roomMode == 65535;
   // Leaving 65535 closes the loading dialog opened by showProgressDialog.
   if (noVideo) {
    if (loadingDialog != null && loadingDialog.isShowing()) {
     loadingDialog.dismiss();
     loadingDialog = null;
    }
   }
   applyRoomMode(m);

   LogUtil.logVerbose(TAG, "==test setRoomMode end");
  }
 }

 public final boolean isLiveMode() {
  synchronized (lock) {
   // Only modes 1, 2 and 4 count; 5 and 65535 do not.
   return roomMode == 2
     || roomMode == 1
     || roomMode == 4;
  }
 }

 /**
  * Returns whether the request was handed to the active panel.
  */
 public final boolean showConfirmDialog(ResultCallback cb) {
  boolean shown = this.isVideoPanelActive();
  if (shown) {
   ((VideoChatPanel) currentMode).showConfirmDialog(cb);
   return shown;
  }
  return shown;
 }

 public final boolean isVideoPanelActive() {
  return roomMode == 65535
    && this.currentMode != null
    && this.currentMode instanceof VideoChatPanel
    && !this.paused;
 }

 public final int getRoomMode() {
  synchronized (lock) {
   return roomMode;
  }
 }

 /**
  * Only the HD top bar and a VideoChatPanel receive the new sender; a mode built later takes
  * whatever chatSender holds then.
  */
 public final void setRoomListener(ChatSender l) {
  chatSender = l;
  if (hdTopBarManager != null) {
   hdTopBarManager.setRoomInfoListener(chatSender);
  }
  if (currentMode instanceof VideoChatPanel) {
   ((VideoChatPanel) currentMode).setRoomListener(chatSender);
  }
 }

 private UserVideoConnector getVideoConnector() {
  synchronized (lock) {
   if (currentMode != null && currentMode instanceof UserVideoConnector) {
    return (UserVideoConnector) currentMode;
   }
   return null;
  }
 }

 public final void setDisableVideoWhenPaused(boolean val) {
  UserVideoConnector connector = getVideoConnector();
  if (connector != null) {
   connector.setDisableVideoWhenPaused(val);
  }
 }

 // 处理传入的各种消息
 @Override
 public final boolean onJsonMessage(int what, JSONObject jo) {
  // The HD top bar sees every frame first. The method returns false only when a frame reaches the
  // default path and the current mode is missing or declines it.
  boolean handled = true;
  if (hdTopBarManager != null) {
   hdTopBarManager.handleRoomMessage(what, jo);
  }
  LogUtil.logVerbose(TAG, "onMsgHandled:" + jo);
  switch (what) {
   case 10010210: {
    // The frame carries the room's live mode (0 offline, 1/2 live, 4 audio, 5 HD).
    if (jo != null && jo.has("roomMode")) {
     RoomChatState.getInstance().setRoomState(jo.optInt("roomMode"));
    }
    loadRoomMode();
    break;
   }
   case 10010250: {
    if (startLive) {
     uiHandler.sendEmptyMessage(4);
    } else {
     // A mode message goes out only when the stored state is neither 1 nor 2 and the layout is not
     // in 65535. Example: state 4, roomMode 1 posts what 1 with arg1 4.
     int state = RoomChatState.getInstance().getRoomState();
     if (state != 1
       && state != 2
       && roomMode != 65535) {
      LogUtil.logDebug(TAG, "onMsgHandled,ROOM_MODE,send MSG_SET_MODE,arg1 = " + state);
      Message modemsg = uiHandler.obtainMessage(1);
      modemsg.arg1 = state;
      uiHandler.sendMessage(modemsg);
     }
    }
    break;
   }
   case 10010251: {
    // jo must be non-null here. A missing key keeps the previous value, and what 5 is posted
    // either way.
    LogUtil.logDebug(TAG, "================ ONLIVENEW_GET_ROOM_MODE jo = " + jo.toString());
    if (jo.has("modeNumber")) {
     try {
      modeNumber = jo.getInt("modeNumber");
     } catch (JSONException e) {
      e.printStackTrace();
     }
    }
    if (jo.has("count")) {
     try {
      liveCount = jo.getInt("count");
     } catch (JSONException e) {
      e.printStackTrace();
     }
    }

    Message liveMsg = uiHandler.obtainMessage(5);
    uiHandler.sendMessage(liveMsg);
    break;
   }
   case 10010312:
    // With no mode, the frame's user id is parked, and a second such frame overwrites it. With a
    // mode, the case falls through to default.
    if (currentMode == null) {
     if (jo != null && jo.has("userId")) {
      try {
       pendingUserId = jo.getLong("userId");
      } catch (JSONException e) {
       e.printStackTrace();
      }
     }
     pendingMsgCode = what;
     break;
    }
    // with an active mode the message is passed on like any other
   default: {
    if (currentMode == null || !currentMode.onJsonMessage(what, jo)) {
     handled = false;
    }
   }
   break;
  }
  return handled;
 }

 /**
  * Chooses the mode for uiHandler (what 1, arg1). Paused gives 0. Mode 65535 posts what 9 or what
  * 3 instead and returns. Otherwise the user's low-network or normal-network preference decides: 1
  * follows the stored room state when it is 0 or more, 4 and 5 are fixed, and anything else keeps
  * 1. Example: on 2G with preference 4, arg1 is 4.
  */
 public final void loadRoomMode() {
  int roomState = 1;
  pendingText = null;
  if (hdTopBarManager != null) {
   // The HD top bar refreshes and is stamped with the current time in milliseconds.
   hdTopBarManager.sendRefreshMessage();
   hdTopBarManager.postRoomUpdate(new Date().getTime());
  }
  Message msg = uiHandler.obtainMessage(1);
  if (paused) {
   roomState = 0;
  } else if (roomMode == 65535) {
   startLive = false;
   if (context != null && context instanceof ChatRoom) {
    setPaused(false);
   }
   if (lastLiveTime == -1) {
    uiHandler.sendEmptyMessage(9);
    lastLiveTime = -1;
    return;
   } else {
    uiHandler.sendEmptyMessage(3);
    return;
   }
  } else {
   int defaultRoomState = RoomChatState.getInstance().getRoomState();
   boolean lowNetwork = MeshowUtil.is2GNetwork(context);
   if (lowNetwork) {
    switch (UserManager.getInstance().getLowNetworkMode()) {
     case 1:
      if (defaultRoomState >= 0) {
       roomState = defaultRoomState;
      }
      break;
     case 4:
      roomState = 4;
      break;
     case 5:
      roomState = 5;
      break;
     default:
      break;
    }
   } else {
    switch (UserManager.getInstance().getNormalNetworkMode()) {
     case 1:
      if (defaultRoomState >= 0) {
       roomState = defaultRoomState;
      }
      break;
     case 4:
      roomState = 4;
      break;
     case 5:
      roomState = 5;
      break;
     default:
      break;
    }
   }
  }
  msg.arg1 = roomState;
  if (null != pendingText && !pendingText.equalsIgnoreCase("")) {
   msg.arg1 = 5;
  }
  // A vertical activity keeps the computed state and has its vertical flag cleared.
  if (context != null && context instanceof ChatRoom) {
   ChatRoom activity = (ChatRoom) context;
   if (activity.isVertical()) {
    msg.arg1 = roomState;
    activity.setVertical(false);
   }
  }
  LogUtil.logDebug(TAG, "loadRoomMode,bStartLive = " + startLive + ",roomMode = " + msg.arg1);
  // The message is sent only when startLive is clear; otherwise the flag is consumed and nothing
  // is posted.
  if (!startLive) {
   msg.obj = false;
   uiHandler.sendMessage(msg);
  } else
   startLive = false;
 }

 @Override
 public final void reset() {
  synchronized (lock) {
   // The mode is reset under lock, so it cannot interleave with setRoomMode.
   visible = false;
   if (currentMode != null) {
    currentMode.reset();
   }
  }

  // The engine is resumed outside lock, using a local copy of the field.
  VideoStreamer s = videoStreamer;
  if (s != null) {
   s.onResume();
  }

 }

 @Override
 public final void setVisible(boolean visible) {
  // The mode hears the new value under lock; the streamer is then paused outside it whatever the
  // value is.
  synchronized (lock) {
   this.visible = visible;
   if (currentMode != null) {
    currentMode.setVisible(visible);
   }
  }

  VideoStreamer s = videoStreamer;
  if (s != null) {
   s.onPause();
  }

  // Forces bindVideoViews to bind the surfaces again next time.
  surfacesBound = false;
 }

 public final void releaseHdTopBar() {
  synchronized (lock) {
   if (hdTopBarManager != null) {
    // The manager is dropped after release, so applyHdLayout builds a fresh one on the next HD
    // mode.
    hdTopBarManager.release();
    hdTopBarManager = null;
    LogUtil.logInfo(TAG, "TICKET_INFO hdTopBarManager ChatLayout-OnDestroy- hdTopBarManager > null ");
   }
  }
 }

 /**
  * Resets roomMode to -1 so any later mode is applied, releases and drops the current mode, and
  * removes every pending uiHandler message. The streamer and the MessageBus registration are left
  * alone.
  */
 public final void releaseAll() {
  LogUtil.logDebug(TAG, "release");
  synchronized (lock) {
   roomMode = -1;
   if (currentMode != null) {
    currentMode.release();
   }
   currentMode = null;
   uiHandler.removeCallbacksAndMessages(null);

   if (loadingDialog != null && loadingDialog.isShowing()) {
    loadingDialog.dismiss();
    loadingDialog = null;
   }

   if (listeners != null) {
    listeners.clear();
    listeners = null;
   }

   if (roomTopBar != null) {
    roomTopBar.unregister();
    roomTopBar = null;
   }
  }
 }

 @Override
 public final void release() {
  // Leaves the bus and detaches the streamer's listeners before shutting it down, then releases
  // everything else. A later getVideoStreamer builds a new streamer.
  if (busKey != null) {
   MessageBus.getInstance().removeListener(busKey);
   busKey = null;
  }
  if (videoStreamer != null) {
   videoStreamer.setVideoUpdateListener(null);
   videoStreamer.setOnVideoStartedListener(null);
   videoStreamer.shutdown();
   videoStreamer = null;
  }
  releaseAll();
 }

 public final void showProgressDialog() {
  // Does nothing when the network type is 0 or less. The dialog cannot be cancelled; it closes
  // when setRoomMode leaves 65535, or in releaseAll. If the mode is already 65535, setRoomMode
  // returns early and the dialog stays open.
  if (MeshowUtil.getNetworkType(context) > 0) {
   findViewById(R.id.room_cover).setVisibility(View.GONE);
   loadingDialog = new ProgressDialog(context);
   loadingDialog.setTitle(R.string.dialog_title);
   loadingDialog.setMessage(context.getString(R.string.loading));
   loadingDialog.setCanceledOnTouchOutside(false);
   loadingDialog.setCancelable(false);
   loadingDialog.show();
   setRoomMode(65535, false);
  }
 }

 @Override
 public void onMsg(AppMessage msg) {
  switch (msg.getMessageType()) {
   case 4001: {
    // The push URL is stored only on rc 0, with a wsHost query parameter appended; waitingStart is
    // cleared whatever rc is.
    if (msg.getRc() == 0) {
     pushUrl = msg.getHParam();
     pushUrl += "&wsHost=push.example";
    }
    if (waitingStart) {
     waitingStart = false;
    }
    break;
   }
   default:
    break;
  }
 }

 public final RoomEventListener getCurrentMode() {
  return currentMode;
 }

 public final RoomHdTopBarManager getHdTopBarManager() {
  return hdTopBarManager;
 }

 public final void setHdTopBarManager(RoomHdTopBarManager hdTopBarManager) {

  this.hdTopBarManager = hdTopBarManager;
 }

 /**
  * HD: gifs are hidden, the popup and gift animation end, the HD top bar is created or reused with
  * the current sender, and the HD view replaces the normal layout in landscape and full screen.
  * Otherwise the gift ends, gifs return, the top bar and anchor card show unless a guide is
  * showing, and portrait returns. getRoomTopBarManager is not null-checked on that path.
  */
 private void applyHdLayout(boolean isHd) {
  if (isHd) {
   if (this.context != null && this.context instanceof ChatRoom) {
    ChatRoom chatRoom = (ChatRoom) this.context;
    chatRoom.isHDHideGif();
    if (chatRoom.getmRoomPoper() != null) {
     chatRoom.getmRoomPoper().dismiss();
    }
    if (chatRoom.getGiftPlayer() != null) {
     chatRoom.getGiftPlayer().giftPlayEnded();
    }
    if (hdTopBarManager == null) {
     hdTopBarManager = new RoomHdTopBarManager(chatRoom.getHdVideoView(), this.context, this);
     if (chatRoom.getmRoomHolder() != null) {
      hdTopBarManager.updateRoomInfo(chatRoom.getmRoomHolder());
     }
     hdTopBarManager.setRoomInfoListener(chatSender);
    } else {
     hdTopBarManager.setRoomInfoListener(chatSender);
    }
    chatRoom.getRoomNormalLayout().setVisibility(View.GONE);
    chatRoom.getHdVideoView().setVisibility(View.VISIBLE);
    ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    chatRoom.screenFull(true);

   }
  } else {

   if (this.context != null && this.context instanceof ChatRoom) {
    ChatRoom chatRoom = (ChatRoom) this.context;
    if (chatRoom.getGiftPlayer() != null) {
     chatRoom.getGiftPlayer().giftPlayEnded();
    }
    chatRoom.isHDShowGif();
    if (!chatRoom.getIsGuidShowing()) {
     if (!chatRoom.isPreviewMode()) {
      chatRoom.getRoomTopBarManager().showAndScheduleHide();
     }
     if (chatRoom.getAnchorInfoManager() != null) {
      chatRoom.getAnchorInfoManager().showCard();
     }
    }
    chatRoom.getHdVideoView().setVisibility(View.GONE);
    chatRoom.getRoomNormalLayout().setVisibility(View.VISIBLE);
    ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    chatRoom.screenFull(false);
   }
  }
 }

 public final boolean hasPendingText() {
  return pendingText != null;
 }

 public final void setPendingNetworkCheck(boolean pendingNetworkCheck) {
  this.pendingNetworkCheck = pendingNetworkCheck;
 }

 public final SessionInfo getSessionInfo() {
  return sessionInfo;
 }

 /**
  * A connector plays the item's stream and then replays a parked user-left frame; a panel treats
  * the item as the start of a session.
  */
 public final void onRankedItem(RankedItem item) {
  if (currentMode != null) {
   if (currentMode instanceof UserVideoConnector) {
    UserVideoConnector connector = (UserVideoConnector) currentMode;
    connector.playConnectUserVideo(item);
    if (pendingMsgCode == 10010312 && pendingUserId != -1) {
     connector.onUserLeft(pendingUserId);
     pendingUserId = -1;
     pendingMsgCode = -1;
    }
   } else if (currentMode instanceof VideoChatPanel) {
    VideoChatPanel panel = (VideoChatPanel) currentMode;
    panel.onSessionStart(item);
   }
  }
 }

 /**
  * Mirrors onRankedItem: a connector drops the user and a panel ends the session.
  */
 public final void onRankedItemRemoved(RankedItem item) {
  if (currentMode != null) {
   if (currentMode instanceof UserVideoConnector) {
    UserVideoConnector uvc = (UserVideoConnector) currentMode;
    uvc.onConnectUserRemoved(item);
   } else if (currentMode instanceof VideoChatPanel) {
    VideoChatPanel vcp = (VideoChatPanel) currentMode;
    vcp.onSessionEnd(item);
   }
  }
 }

 /**
  * preview tracks the actor's preview; previewMode becomes nonzero once a live mode is picked.
  */
 private boolean preview;
 private int previewMode;
 private RoomOnLivePopupWindow onLivePopupWindow;

 public final void initVideo() {
  bindVideoViews();
 }

 /** The AV room exists: the video views are bound; the live mode comes with the room's 10010210. */
 public final void onRoomCreated() {
  bindVideoViews();
 }

 public final void resume() {
  setVisible(true);
 }

 /**
  * reset resumes the streamer; a finishing activity also releases the HD top bar.
  */
 public final void pause(boolean finishing) {
  reset();
  if (finishing) {
   releaseHdTopBar();
  }
 }

 public final void detach() {
  releaseHdTopBar();
 }

 /**
  * The streamer is resumed and kept; only the modes, dialogs and listeners are released.
  */
 public final void stopPlay() {
  VideoStreamer s = videoStreamer;
  if (s != null) {
   s.onResume();
  }
  releaseAll();
 }

 public final void restartVideo() {
  loadRoomMode();
 }

 public final boolean isPlaying() {
  return isLiveMode() && !paused;
 }

 /**
  * Leaving the actor's preview starts the actor's live: the next live state (10010250) opens the live view. Going back
  * to it ends the live: the live view is released while the room's sender is still set, so it sends the stop frame.
  */
 public final void setPreview(boolean preview) {
  if (preview && !this.preview && currentMode != null) {
   currentMode.release();
   currentMode = null;
   // -1 keeps the next setRoomMode from being skipped as the same mode.
   roomMode = -1;
  }
  if (!preview && this.preview) {
   startLive = true;
  }
  this.preview = preview;
 }

 public final void setPreviewMode(int previewMode) {
  this.previewMode = previewMode;
 }

 /** An actor in preview who has picked a live mode. */
 public final boolean isActorPreview() {
  return preview && previewMode != 0;
 }

 /** Room type 2 is a password room. */
 public final boolean isPrivateMode() {
  return roomType == 2;
 }

 /** The room's on-live popup hears the queue's mode (10010251) with the room. */
 public final void setOnLivePopupWindow(RoomOnLivePopupWindow window) {
  onLivePopupWindow = window;
  addLiveListener(window);
 }

 public final VideoChatPanel getChatPanel() {
  return currentMode instanceof VideoChatPanel ? (VideoChatPanel) currentMode : null;
 }

 /** Ends the video chat with the host; screenshot keeps the last picture. */
 public final void stopVideo(boolean screenshot) {
  VideoChatPanel panel = getChatPanel();
  if (panel != null) {
   panel.onPausePlayback();
   if (!screenshot) {
    panel.releaseView();
   }
  }
 }

 /** The on-live seats list shows item's stream as the one playing. */
 public final void showPlayingItem(RankedItem item) {
  onRankedItem(item);
 }

 public final void stopPlaying(RankedItem item) {
  onRankedItemRemoved(item);
 }

 /** A seat or one-to-one video chat is running. */
 public final boolean isVideoChatting() {
  // && binds tighter than ||: either the panel is active, or a connector exists while a live mode
  // is playing.
  return isVideoPanelActive() || getVideoConnector() != null && isPlaying();
 }

 /**
  * A ring pauses the video, and the end of the ring resumes it through setPaused's usual steps.
  */
 public final void onPhoneRinging(boolean ringing) {
  setPaused(ringing);
 }
}
