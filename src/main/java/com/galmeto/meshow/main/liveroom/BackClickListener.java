/*
 * Closes the live-room screen on click; overridePendingTransition comes right after finish() so
 * the exit slides out to the right.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.talk.R;

final class BackClickListener implements View.OnClickListener {
   final LiveRoomActivity activity;

   BackClickListener(LiveRoomActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.finish();
      activity.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
   }
}
