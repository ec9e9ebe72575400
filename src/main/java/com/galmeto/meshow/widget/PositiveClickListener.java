/*
 * Calls the builder's positive listener with -1, the value of DialogInterface.BUTTON_POSITIVE,
 * then always dismisses the dialog, even when no listener is set.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class PositiveClickListener
  implements View.OnClickListener
{
  final MessageDialogBuilder builder;

  PositiveClickListener(MessageDialogBuilder builder)
  {
    this.builder = builder;
  }

  public final void onClick(View view)
  {
    if (this.builder.positiveListener != null)
      this.builder.positiveListener.onClick(this.builder.dialog, -1);
    this.builder.dialog.dismiss();
  }
}
