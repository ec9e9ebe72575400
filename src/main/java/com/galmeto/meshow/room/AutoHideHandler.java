/*
 * Runs the room bar's visibility changes for AutoHideController, which posts fade-in, fade-out and
 * hide-now messages and removes pending ones before posting new ones. Each message reads the
 * controller's package-visible context and contentView directly. A fade-in makes the view visible
 * before animating. A fade-out animates first and sets the view invisible only when the animation
 * ends, then tells the controller's popListener, if one is set.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmeto.meshow.R;

/**
 * A handler which receives messages to fade the room bar in or out.
 */
final class AutoHideHandler extends Handler {

    /**
     * Message that fades the bar out.
     */
    final static int MSG_FADE_OUT = 2;

    /**
     * Message that fades the bar in.
     */
    final static int MSG_FADE_IN = 1;

    /**
     * Hides the bar at once without animation, using GONE so it also gives up its layout space,
     * unlike the INVISIBLE left by a fade-out.
     */
    final static int MSG_HIDE_NOW = 4;

    final AutoHideController controller;

    AutoHideHandler(AutoHideController controller) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so view
        // changes run on whichever thread built the controller.
        super();
        this.controller = controller;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case MSG_FADE_IN: {
                Animation animation = AnimationUtils.loadAnimation(controller.context, R.anim.fade_in);
                controller.contentView.setVisibility(View.VISIBLE);
                controller.contentView.startAnimation(animation);
            }
            break;
            case MSG_FADE_OUT: {
                // An arg1 of 1 marks a delayed hide; any other value, such as the 0
                // AutoHideController sets, reports false to onHideBarEnd.
                final boolean delayed = msg.arg1 == 1;

                Animation animation = AnimationUtils.loadAnimation(controller.context, R.anim.fade_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // will be invisible here
                        controller.contentView.setVisibility(View.INVISIBLE);
                        if (controller.popListener != null) {
                            controller.popListener.onHideBarEnd(delayed);
                        }
                    }
                });
                controller.contentView.startAnimation(animation);
            }
            break;
            case MSG_HIDE_NOW:
                if (controller.contentView != null) {
                    controller.contentView.setVisibility(View.GONE);
                }
                break;
            default:
                // Do nothing.
        }
    }
}
