/*
 * Shows a toast joining the prefix and suffix strings, using the context reached through the
 * callback's thread and layout; being a Runnable, it can be posted rather than run at once.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.MeshowUtil;

final class ErrorToastRunnable
  implements Runnable
{
  final WeiboAuthCallback callback;

  ErrorToastRunnable(WeiboAuthCallback callback)
  {
    this.callback = callback;
  }

  public final void run()
  {
    MeshowUtil.showToast(this.callback.thread.layout.context, this.callback.thread.layout.context.getString(R.string.toastPrefix) + this.callback.thread.layout.context.getString(R.string.toastSuffix));
  }
}
