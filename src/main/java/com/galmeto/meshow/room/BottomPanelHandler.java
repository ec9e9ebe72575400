/*
 * Drives the HD room panels: it shows and hides the control panel with its click layer, opens and
 * closes the gift layout, shows a follow tip badge and runs a countdown label. Each case reads and
 * writes view fields of the shared RoomHdTopBarManager. Because every show and hide step is
 * guarded by the current visibility, a repeated show or hide message does nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.CountDownLabelTimer;

import java.util.Date;

final class BottomPanelHandler extends Handler {
    final RoomHdTopBarManager panel;

    BottomPanelHandler(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case RoomHdTopBarManager.MSG_SHOW_PANELS:
                // The visibility guard keeps a second show message from replaying the animation on
                // a panel that is already visible.
                if (panel.controlPanel.getVisibility() != View.VISIBLE) {
                    Animation topAnim = AnimationUtils.loadAnimation(
                            panel.panelContext, R.anim.panel_show);

                    panel.controlPanel.setVisibility(View.VISIBLE);
                    panel.topControls.setBackgroundResource(R.drawable.control_panel_bg);
                    panel.topLeftIcon
                            .setImageResource(R.drawable.ic_mode_switch);
                    // On a 2G network the stored video mode comes from the mobile setting,
                    // otherwise from the general setting. This is the same split the mode click
                    // listeners use when they store it.
                    int mode;
                    if (MeshowUtil.is2GNetwork(panel.panelContext)) {
                        mode = UserManager.getInstance().getMobileVideoMode();
                    } else {
                        mode = UserManager.getInstance().getVideoMode();
                    }

                    // Only modes 4, 1 and 5 have icons; any other value leaves topRightIcon with
                    // its previous image.
                    if (mode == 4) {
                        panel.topRightIcon
                                .setImageResource(R.drawable.ic_mode_4);
                    } else if (mode == 1) {
                        panel.topRightIcon
                                .setImageResource(R.drawable.ic_mode_1);
                    } else if (mode == 5) {
                        panel.topRightIcon
                                .setImageResource(R.drawable.ic_mode_5);
                    }

                    panel.controlPanel.startAnimation(topAnim);
                    // Opening the control panel also closes the gift layout if it is showing.
                    panel.hideGiftLayoutIfShown();

                    // The same Animation variable is reused for the click layer's own show
                    // animation, which starts after the control panel's.
                    topAnim = AnimationUtils.loadAnimation(panel.panelContext,
                            R.anim.click_layout_show);
                    panel.clickLayout.setVisibility(View.VISIBLE);
                    panel.clickLayout.startAnimation(topAnim);
                }
                break;

            case RoomHdTopBarManager.MSG_HIDE_PANELS:
                if (panel.controlPanel.getVisibility() != View.GONE) {
                    // The side panel is made INVISIBLE rather than GONE, so it keeps its layout
                    // space while the control panel hides.
                    if (panel.sidePanel.isShown()) {
                        panel.sidePanel.setVisibility(View.INVISIBLE);
                    }
                    Animation topAnim = AnimationUtils.loadAnimation(
                            panel.panelContext, R.anim.panel_hide);
                    panel.controlPanel.setVisibility(View.GONE);
                    panel.controlPanel.startAnimation(topAnim);
                    topAnim = AnimationUtils.loadAnimation(panel.panelContext,
                            R.anim.click_layout_hide);
                    panel.clickLayout.setVisibility(View.GONE);
                    panel.clickLayout.startAnimation(topAnim);
                }
                break;

            case RoomHdTopBarManager.MSG_SHOW_ALL:
                // Copies roomName into the title first, then lets the manager show the control
                // panel and refresh the network icon.
                panel.titleView.setText(panel.roomName);
                panel.showControlPanel();
                panel.updateNetworkIcon();
                break;
            case RoomHdTopBarManager.MSG_SHOW_GIFT:
                // The gift layout is reset, shown and refreshed in that order, and then the
                // control panels are hidden. The ChatRoom's gift-sending flag is cleared last, and
                // panel.context must be a ChatRoom or the cast throws.
                if (panel.giftLayout.getVisibility() != View.VISIBLE) {
                    panel.giftLayout.reset();
                    panel.giftLayout.show();
                    panel.giftLayout.refresh();
                    panel.hidePanels();
                    ((ChatRoom) panel.context).setGiftSending(false);
                }
                break;
            case RoomHdTopBarManager.MSG_CLEAN_GIFT:
                if (panel.giftLayout.getVisibility() != View.GONE) {
                    panel.giftLayout.hide();
                }
                break;
            case 5:
                // The follow tip is skipped when the room id equals the current user's id.
                if (panel.roomId != UserManager.getInstance().getUserId()) {
                    TipItem tipItem = new TipItem(panel);
                    tipItem.imageRes = R.drawable.ic_follow_tip;
                    tipItem.type = 1;
                    panel.showBadge(tipItem);
                }
                break;
            case RoomHdTopBarManager.MSG_UPDATE_ROOM_INFO:
                // obj must hold a Long end time in epoch milliseconds. With an end time 90000 ms
                // from now, time is 90000 and the countdown runs for that long.
                long endTime = (Long) msg.obj;
                long now = new Date().getTime();
                long time = endTime - now;
                // An end time that has already passed hides the label and starts no timer.
                if (time <= 0 && panel.viewerCount != null) {
                    panel.viewerCount.setVisibility(View.GONE);
                    break;
                }
                // A later message 9 cancels the running timer and starts one for its own end time.
                if (panel.hdPanel != null) {
                    panel.hdPanel.cancel();
                }
                panel.hdPanel = new CountDownLabelTimer(time);
                // The timer writes into viewerCount, which is made visible before start is called.
                panel.hdPanel.setTextView(panel.viewerCount);
                if (panel.viewerCount != null) {
                    panel.viewerCount.setVisibility(View.VISIBLE);
                }
                panel.hdPanel.start();
                break;
            default:
                break;
        }
    }
}
