/*
 * Handles both popup buttons: the first asks the room adapter to show its clear dialog with the
 * activity's handler, and then the popup is dismissed. A null handler returns before the dismiss,
 * leaving the popup open.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

import com.galmeto.talk.R;

final class PopItemClickListener implements View.OnClickListener {
    final ViewedActivity activity;
    
    PopItemClickListener(ViewedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.rootfirst) {
            if (activity.mHandler == null)
            	return;
                this.activity.mRoomAdapter.showClearDialog(this.activity.mHandler);
        }
        this.activity.mRoomPoper.dismiss();
    }
}
