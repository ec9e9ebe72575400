package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.SessionInfo;

/**
 * Shows the room bar and hides it again, immediately or after a delay.
 *
 */
public class AutoHideController {

    private static final String TAG = AutoHideController.class.getSimpleName();

    View contentView;
    Context context;
    AutoHideCallback popListener;
    private ImageView leftIcon, rightIcon;
    private View container;
    private SessionInfo roomInfo;

    /**
     * The Handler binds to the constructing thread's looper. Build the controller on the UI
     * thread, because the messages touch views.
     */
    private Handler handler = new AutoHideHandler(this);

    /**
     * Creates a new controller for the bar found in the given view.
     *
     * @param container
     *            the view that contains the bar
     */
    public AutoHideController(View container) {
        // The view must contain bar_container, which must hold bar_content with both icons, or
        // this constructor throws.
        this.container = container.findViewById(R.id.bar_container);
        contentView = this.container.findViewById(R.id.bar_content);
        leftIcon = (ImageView) contentView.findViewById(R.id.bar_left_icon);
        rightIcon = (ImageView) contentView.findViewById(R.id.bar_right_icon);
        context = contentView.getContext();
    }

    final void setRoomInfo(SessionInfo info, boolean showBar) {
        roomInfo = info;
        if (showBar) {
            showBar();
        }
    }

    public final View getContainer() {
        return container;
    }



    /**
     * Fades the bar in if it is not shown yet, unless the chat room is in
     * room mode 2.
     */
    public final void showBar() {
        // The bar is never shown while a ChatRoom is in room mode 2. Any other context always
        // allows it. Pending fades are cancelled first so a queued fade-out cannot undo this.
        if(context == null || !(context instanceof  ChatRoom) || ((ChatRoom) context).getRoomMode() != 2) {
            cancelMessages();
            // isShown() is also false while an ancestor is hidden, not only for this view.
            if(!contentView.isShown()) {
                Message msg = handler.obtainMessage(AutoHideHandler.MSG_FADE_IN);
                handler.sendMessageDelayed(msg, 0);
            }
        }
    }

    /**
     * Indicates if the bar is currently visible.
     *
     * @return true if the bar is currently visible
     */
    public final boolean isBarShown() {
        return contentView.isShown();
    }



    /**
     * Starts the fade out animation of the bar if it is shown.
     */
    public final void hideBarDelayed() {
        if (contentView.isShown()) {
            cancelMessages();
            Message msg = handler.obtainMessage(AutoHideHandler.MSG_FADE_OUT);
            // arg1 0 means onHideBarEnd receives delayed=false.
            msg.arg1 = 0;
            handler.sendMessageDelayed(msg, 0);
        }
    }

    /**
     * Discards pending fade in and fade out messages.
     */
    public final void cancelMessages() {
        handler.removeMessages(AutoHideHandler.MSG_FADE_IN);
        handler.removeMessages(AutoHideHandler.MSG_FADE_OUT);
    }

    public final void setPopListener(AutoHideCallback listener) {
        this.popListener = listener;
    }

    /**
     * Queues a fade-out 5 s after showing, unless the room info pop is open. The fade-in from
     * showBar is queued first, at delay 0.
     */
    public final void showAndScheduleHide() {
        showBar();

        if (popListener != null && !popListener.isRoomInfoPopShowing()) {
            Message msg = handler.obtainMessage(AutoHideHandler.MSG_FADE_OUT);
            msg.arg1 = 0;
            handler.sendMessageDelayed(msg, 5000);
        }
    }

    /**
     * This does not cancel earlier messages, so repeated calls queue several fade-outs.
     */
    public final void scheduleHide() {
        if (popListener != null && !popListener.isRoomInfoPopShowing()) {
            Message msg = handler.obtainMessage(AutoHideHandler.MSG_FADE_OUT);
            msg.arg1 = 0;
            handler.sendMessageDelayed(msg, 5000);
        }
    }

    /**
     * No animation and no onHideBarEnd. GONE also frees the bar's layout space.
     */
    public final void hideNow() {
        if (contentView.isShown()) {
            cancelMessages();
            handler.sendEmptyMessage(AutoHideHandler.MSG_HIDE_NOW);
        }
    }
}
