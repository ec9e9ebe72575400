/*
 * Forwards a cancel to the builder's cancel listener, passing the builder's current dialog, then
 * dismisses it, which in turn runs the dismiss wrapper.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class MessageDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final MessageDialogBuilder builder;

  MessageDialogCancelListener(MessageDialogBuilder builder)
  {
    this.builder = builder;
  }

  public final void onCancel(DialogInterface dialog)
  {
    if (this.builder.cancelListener != null)
      this.builder.cancelListener.onCancel(this.builder.dialog);
    this.builder.dialog.dismiss();
  }
}
