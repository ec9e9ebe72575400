package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;

import com.galmeto.meshow.ColorRes2;

public final class LockedDialog2 extends Dialog
{
  private Object tag;

  public LockedDialog2(Context context)
  {
    super(context, ColorRes2.lockedDialogTheme);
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
