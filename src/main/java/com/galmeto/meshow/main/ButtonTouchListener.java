/*
 * Gives the subscribe button a pressed look: white text and the pressed background while a finger
 * is down or moving, then the green text and normal background from getView on release.
 */
package com.galmeto.meshow.main;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galmeto.talk.R;

final class ButtonTouchListener implements View.OnTouchListener {

    final ForeshowAdapter adapter;

    ButtonTouchListener(ForeshowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ((Button) v).setTextColor(Color.WHITE);
                v.setBackgroundResource(R.drawable.kk_send_packet_pressed_bg);
                break;
            // Cancel is handled with up so that a drag off the button does not leave it looking
            // pressed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((Button) v).setTextColor(adapter.activity.getResources().getColor(R.color.kk_standard_green));
                v.setBackgroundResource(R.drawable.kk_preshow_btn_normal);
                break;
        }
        // Returns false so the tap still reaches SubscribeClickListener.
        return false;
    }
}
