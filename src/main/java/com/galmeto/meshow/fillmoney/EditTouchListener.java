/*
 * Marks that the user has touched the amount field, so later text changes count as typing and
 * clear the option highlight. Returning false leaves the touch to the field itself.
 */
package com.galmeto.meshow.fillmoney;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener {
    final OptionGridAdapter adapter;

    EditTouchListener(OptionGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        adapter.selectedByTap = false;
        return false;
    }
}
