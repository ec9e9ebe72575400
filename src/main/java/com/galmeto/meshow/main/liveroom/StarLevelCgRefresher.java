/*
 * Pull-to-refresh callback for page 0; starts a refresh on the page's adapter, which must already
 * exist.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.widget.ActionCallback;

final class StarLevelCgRefresher implements ActionCallback {
   final StarLevelActivity activity;

   StarLevelCgRefresher(StarLevelActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAction() {
      activity.mAdapter_cg.refresh();
   }
}
