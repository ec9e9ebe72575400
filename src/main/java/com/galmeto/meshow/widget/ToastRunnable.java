/*
 * Runs the same toast as NotifyToastRunnable: the callback toast string, shown with the context
 * from the callback's layout.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.MeshowUtil;

final class ToastRunnable
  implements Runnable
{
  final WeiboAuthCallback callback;

  ToastRunnable(WeiboAuthCallback callback)
  {
    this.callback = callback;
  }

  public final void run()
  {
    MeshowUtil.showToast(this.callback.thread.layout.context, R.string.callbackToast);
  }
}
