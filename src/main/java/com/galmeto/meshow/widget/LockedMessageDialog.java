/*
 * A message dialog in the locked theme that a touch outside never cancels; it can also hold a tag.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.content.Context;


public final class LockedMessageDialog extends CustomDialog
{
  private Object tag;

  public LockedMessageDialog(Context context)
  {
    // The theme is fixed; callers pass only a context.
    super(context, R.style.lockedDialogTheme);
  }

  // Touches outside never cancel this dialog, whatever is requested.
  public final void setCanceledOnTouchOutside(boolean cancel)
  {
    super.setCanceledOnTouchOutside(false);
  }

  public final void setTag(Object tag)
  {
    this.tag = tag;
  }
}
