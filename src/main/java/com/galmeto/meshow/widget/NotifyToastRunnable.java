/*
 * Shows the callback toast string, using the context reached through the callback's thread and
 * layout, when posted and run.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.MeshowUtil;

final class NotifyToastRunnable
  implements Runnable
{
  final WeiboAuthCallback callback;

  NotifyToastRunnable(WeiboAuthCallback callback)
  {
    this.callback = callback;
  }

  public final void run()
  {
    MeshowUtil.showToast(this.callback.thread.layout.context, R.string.callbackToast);
  }
}
