/*
 * Forwards a share target choice from the ShareLayout to the pop layout's click listener. It does
 * nothing once release has cleared that listener.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.widget.ShareActionCallback;

final class ShareClickListener
  implements ShareActionCallback
{
  final SharePopLayout popLayout;

  ShareClickListener(SharePopLayout popLayout)
  {
    this.popLayout = popLayout;
  }

  @Override
  public final void onShareSelected(View view)
  {
    if (this.popLayout.clickListener != null)
      this.popLayout.clickListener.onClick(view);
  }
}
