/*
 * Copies each checkbox toggle into the builder's checked field, which isChecked() returns and the
 * next create() restores.
 */
package com.galmeto.meshow.widget;

import android.widget.CompoundButton;

final class DialogCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MessageDialogBuilder builder;

  DialogCheckListener(MessageDialogBuilder builder)
  {
    this.builder = builder;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    this.builder.checked = isChecked;
  }
}
