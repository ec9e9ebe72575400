/*
 * Calls the builder's negative listener with -2, the value of DialogInterface.BUTTON_NEGATIVE,
 * then always dismisses the dialog, even when no listener is set.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class NegativeClickListener
  implements View.OnClickListener
{
  final MessageDialogBuilder builder;

  NegativeClickListener(MessageDialogBuilder builder)
  {
    this.builder = builder;
  }

  public final void onClick(View view)
  {
    if (this.builder.negativeListener != null)
      this.builder.negativeListener.onClick(this.builder.dialog, -2);
    this.builder.dialog.dismiss();
  }
}
