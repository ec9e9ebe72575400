package com.galmeto.meshow.widget;

import android.content.DialogInterface;

/**
 * Hands the builder's current dialog to the listener rather than the interface it received.
 */
final class DialogDismissListener2
  implements DialogInterface.OnDismissListener
{
  final MessageDialogBuilder builder;

  DialogDismissListener2(MessageDialogBuilder builder)
  {
    this.builder = builder;
  }

  public final void onDismiss(DialogInterface dialogInterface)
  {
    if (this.builder.dismissListener != null)
      this.builder.dismissListener.onDismiss(this.builder.dialog);
  }
}
