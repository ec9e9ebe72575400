/*
 * On a touch of a preset option, marks the change as tap-driven, resets the previously selected
 * option to the normal background and gray text, and highlights this one with the pressed
 * background and green text. The adapter's selectedView holds the single highlighted view.
 * Returning false leaves the touch unconsumed, so the grid's item click can still fire.
 */
package com.galmeto.meshow.fillmoney;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeto.talk.R;

final class OptionTouchListener implements View.OnTouchListener {

    final OptionGridAdapter adapter;
    final TextView view;

    OptionTouchListener(OptionGridAdapter adapter, TextView v) {
        this.adapter = adapter;
        this.view = v;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        adapter.selectedByTap = true;
        if(null != adapter.selectedView) {
            adapter.selectedView.setBackgroundResource(R.drawable.kk_fill_money_item_n);
            adapter.selectedView.setTextColor(adapter.context.getResources().getColor(R.color.kk_room_text_gray));
        }
        adapter.selectedView = this.view;
        this.view.setBackgroundResource(R.drawable.kk_fill_money_item_p);
        this.view.setTextColor(adapter.context.getResources().getColor(R.color.kk_standard_green));

        return false;
    }
}
