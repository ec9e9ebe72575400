/*
 * Retry action for page 1's failure view; re-sends the list request for the type StarLevelHandler
 * supplied.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

final class RetryHgListener implements View.OnClickListener {
   final StarLevelHandler handler;
   final int type;

   RetryHgListener(StarLevelHandler handler, int type) {
      this.handler = handler;
      this.type = type;
   }

   @Override
   public final void onClick(View v) {
      handler.activity.getRoomInfo(type);
   }
}
