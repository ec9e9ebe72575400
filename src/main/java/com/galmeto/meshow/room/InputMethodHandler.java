/*
 * Shows or hides the chat input bar together with the soft keyboard. Message 1 slides the bar in,
 * focuses it, forces the keyboard up for chatInput and hides the control panels. Message 2 closes
 * the keyboard for chatInput and slides the bar out. Both are guarded by isShown, so a repeated
 * message does nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class InputMethodHandler extends Handler {
    final RoomHdTopBarManager panel;

    InputMethodHandler(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The InputMethodManager is looked up on every message, including messages that fall
        // through to the default branch.
        InputMethodManager manger = (InputMethodManager) panel.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (msg.what) {
            case 1:
                if (!panel.topBar.isShown()) {
                    panel.topBar.setVisibility(View.VISIBLE);
                    Animation topAnim = AnimationUtils.loadAnimation(
                            panel.context, R.anim.panel_show);
                    panel.topBar.startAnimation(topAnim);

                    // The bar takes focus before showSoftInput runs. SHOW_FORCED keeps the
                    // keyboard up until it is hidden explicitly, which message 2 does.
                    panel.topBar.requestFocus();
                    manger.showSoftInput(panel.chatInput,
                            InputMethodManager.SHOW_FORCED);
                    panel.hidePanels();
                }
                break;
            case 2:
                if (panel.topBar.isShown()) {
                    LogUtil.logDebug("RoomHDTopBarManager",
                            "----------RoomHDTopBarManager隐藏过程");
                    MeshowUtil.hideKeyboard(panel.context,
                            panel.chatInput);
                    panel.topBar.setVisibility(View.GONE);
                    Animation topAnim = AnimationUtils.loadAnimation(
                            panel.context, R.anim.panel_hide);
                    panel.topBar.startAnimation(topAnim);
                    LogUtil.logDebug("RoomHDTopBarManager",
                            "----------RoomHDTopBarManager隐藏结束");
                }
                break;
            default:
                break;
        }
    }
}
