/*
 * Hook that lets a caller claim a view click before the default handling runs.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

public abstract interface ClickInterceptor
{
  public abstract boolean shouldIntercept(View view);
}
