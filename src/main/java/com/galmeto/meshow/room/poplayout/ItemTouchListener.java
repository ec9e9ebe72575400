/*
 * Colors a label row's text view with item_pressed while a finger is down or moving on it. It
 * resets the color to transparent on release or cancel; other actions leave it unchanged.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.util.LogUtil;

/**
 * item 触摸监听,实现触摸item置灰
 *
 */
final class ItemTouchListener implements View.OnTouchListener {
    final LabelAdapter adapter;
    final TextView textView;

    ItemTouchListener(LabelAdapter labelAdapter, TextView rowText) {
        adapter = labelAdapter;
        textView = rowText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        LogUtil.logVerbose(ListPanel.TAG, "getAction " + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                textView.setBackgroundResource(R.color.item_pressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                textView.setBackgroundResource(android.R.color.transparent);
                break;
        }
        // Returning false leaves the event unconsumed, so the row's click listener still receives
        // the tap.
        return false;
    }
}
