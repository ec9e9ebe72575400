/*
 * Builds the room's top bar over the video surface and keeps its clock, network icon, battery
 * level and room title current. The constructor binds the views, wires the click listeners and
 * registers TopBarReceiver. That receiver updates the clock and network icon directly and the
 * battery through batteryHandler. Showing and hiding go through animHandler messages 1 and 2.
 * Touches repost a delayed message 2 five seconds out, so the bar hides on its own. The receiver
 * is registered only for a ChatRoom context, and unregister removes it.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.videoplayer.VideoStreamer;
import com.galmeto.meshow.util.MeshowUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Its handlers are created with the constructing thread's Looper, so the constructor must run on a
 * thread that has one, such as the main thread. Listeners and handlers in this package reach its
 * package-private fields directly.
 */
public final class RoomTopBar {

    /**
     * 定时关闭
     */
    private final int WATING_TIME_TO_CLOSE = 0x11;
    /**
     * 当前视频的播放器
     */
    protected VideoStreamer videoPlayer;
    /**
     * 关闭按钮
     */
    private ImageView closeButton;
    /**
     * 渲染视频的surfaceview
     */
    private SurfaceView surfaceView;
    /**
     * 聊天模块
     */
    private RoomVideoChatLayout chatLayout;
    /**
     * 上下文
     */
    android.content.Context context;
    /**
     * 顶部栏视图的上下文
     */
    android.content.Context viewContext;
    /**
     * 顶部栏的视图
     */
    View topBarView;
    /**
     * 主播的房间号
     */
    private long time;
    /**
     * 电池状态
     */
    ImageView batteryIcon;
    /**
     * 电池的电量图
     */
    ImageView batteryLevelBar;
    /**
     * 网络连接信号图标
     */
    private ImageView networkIcon;
    /**
     * 电池显示电量
     */
    TextView batteryText;
    /**
     * 时间显示
     */
    TextView timeView;
    /**
     * titleView is looked up in rootLayout, not topBarView, as countView is.
     */
    TextView titleView;
    private TextView countView;
    /**
     * 主播昵称
     */
    String title;
    private int counter = 0;
    /**
     * 时间的格式
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Receives 0x23 and 0x24 messages from TopBarReceiver with the battery percentage in arg1.
     */
    Handler batteryHandler = new BatteryHandler(this);

    /**
     * 顶部栏的动画处理器
     */
    @SuppressLint("HandlerLeak")
    Handler animHandler = new TopBarHandler(this);

    /**
     * Runs TopBarMessageHandler, which handles message 1, the video dialog, and message 17, the
     * timed-close notice.
     */
    @SuppressLint("HandlerLeak")
    private Handler closeHandler = new TopBarMessageHandler(this);
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private RelativeLayout rootLayout;

    public RoomTopBar(RelativeLayout relativeLayout,
                      android.content.Context context, RoomVideoChatLayout chatLayout) {
        this.context = context;
        this.chatLayout = chatLayout;
        this.rootLayout = relativeLayout;
        this.surfaceView = (SurfaceView) this.rootLayout
                .findViewById(R.id.video_surface);
        surfaceView.setZOrderMediaOverlay(false);
        surfaceView.setOnClickListener(new SurfaceClickListener(this));
        this.closeButton = (ImageView) this.rootLayout.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new TopBarCloseClickListener(this));
        this.topBarView = rootLayout.findViewById(R.id.top_bar);
        this.viewContext = topBarView.getContext();
        this.titleView = (TextView) this.rootLayout
                .findViewById(R.id.title_text);
        // title is still null here, so the title starts empty; setRoomInfo fills it later through
        // message 6.
        titleView.setText(title);
        this.timeView = (TextView) topBarView.findViewById(R.id.time_text);
        // The time is shown in HH:mm straight away, because ACTION_TIME_TICK arrives only at the
        // next minute boundary.
        Date date = new Date(System.currentTimeMillis());
        String dateStr = timeFormat.format(date);
        timeView.setText(dateStr);
        this.networkIcon = (ImageView) topBarView.findViewById(R.id.network_icon);
        // updateNetworkIcon reads viewContext, so it must run after viewContext is taken from
        // topBarView above.
        updateNetworkIcon();
        this.batteryText = (TextView) topBarView.findViewById(R.id.battery_text);
        this.batteryIcon = (ImageView) topBarView.findViewById(R.id.battery_icon);
        this.batteryLevelBar = (ImageView) topBarView.findViewById(R.id.battery_level);
        this.countView = (TextView) this.rootLayout
                .findViewById(R.id.count_text);
        // If the bar starts visible, any pending show is cancelled and a hide is scheduled 5000 ms
        // out. TopBarHandler does not read arg1.
        if (topBarView.isShown()) {
            animHandler.removeMessages(1);
            Message hideMsg = animHandler.obtainMessage(2);
            hideMsg.arg1 = 0;
            animHandler.sendMessageDelayed(hideMsg, 5000);
        }
        topBarView.setOnClickListener(new TopBarClickListener(this));
        receiver = new TopBarReceiver(this);
        // Covers battery change, the minute tick and connectivity change, the three actions
        // TopBarReceiver handles. ACTION_BATTERY_CHANGED is sticky, so registering delivers the
        // current battery state right away.
        intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The instanceof test also rules out a null context, so no receiver is registered without
        // a ChatRoom.
        if (this.context != null && this.context instanceof ChatRoom) {
            ((Activity) this.context).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 隐藏顶部栏
     */
    final void scheduleHide() {
        // Cancels any pending show and posts the hide with zero delay, so the bar hides on the
        // next pass of the message loop rather than inside this call.
        if (topBarView.isShown()) {
            animHandler.removeMessages(1);
            Message hideMsg = animHandler.obtainMessage(2);
            hideMsg.arg1 = 0;
            animHandler.sendMessageDelayed(hideMsg, 0);
        }
    }

    /**
     * 顶部栏是否可见
     */
    final boolean isTopBarShown() {
        return topBarView.isShown();
    }

    /**
     * 取消广播接收器
     */
    public final void unregister() {
        ((Activity) context).unregisterReceiver(receiver);
    }

    /**
     * 更新网络连接的图标
     */
    final void updateNetworkIcon() {
        // Type 1 shows the mobile icon and type 2 the wifi icon; any other value hides it.
        // getNetworkType may be called twice.
        if (MeshowUtil.getNetworkType(viewContext) == 1) {
            networkIcon.setImageResource(R.drawable.ic_network_mobile);
            networkIcon.setVisibility(View.VISIBLE);
        } else if (MeshowUtil.getNetworkType(viewContext) == 2) {
            networkIcon.setImageResource(R.drawable.ic_network_wifi);
            networkIcon.setVisibility(View.VISIBLE);
        } else {
            networkIcon.setVisibility(View.GONE);
        }
    }

    public final void setRoomInfo(SessionInfo sessionInfo) {
        // time receives the room id. Message 6 then makes TopBarHandler copy title into titleView
        // and show the bar with a fresh 5-second auto-hide.
        title = sessionInfo.getName();
        time = sessionInfo.getRoomId();
        animHandler.sendEmptyMessage(6);
    }

    public final void setCountText(String countText) {
        // A null or empty count is shown as "0".
        if(TextUtils.isEmpty(countText)){
            countView.setText("0");
        }else{
            countView.setText(countText);
        }
    }

}
