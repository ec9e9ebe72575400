/*
 * List adapter that also reports whether section pinning is enabled.
 */
package com.galmeto.meshow.util.widget;

import android.widget.ListAdapter;

public abstract interface PinnedSectionListAdapter
  extends ListAdapter
{
  public abstract boolean isPinnedSectionEnabled();
}
