/*
 * Finishes the star-level screen when its title-bar left button is clicked.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
   final StarLevelActivity activity;

   CloseClickListener(StarLevelActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.finish();
   }
}
