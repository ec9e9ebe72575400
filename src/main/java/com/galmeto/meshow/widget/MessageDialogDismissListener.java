/*
 * Forwards a dismiss to the builder's dismiss listener, if one is set at that moment, passing the
 * builder's current dialog instead of the argument.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class MessageDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final MessageDialogBuilder builder;

  MessageDialogDismissListener(MessageDialogBuilder builder)
  {
    this.builder = builder;
  }

  public final void onDismiss(DialogInterface dialog)
  {
    if (this.builder.dismissListener != null)
      this.builder.dismissListener.onDismiss(this.builder.dialog);
  }
}
