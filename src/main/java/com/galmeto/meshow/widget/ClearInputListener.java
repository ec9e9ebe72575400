/*
 * Clicking empties the layout's edit text; the empty text then reaches that field's text watchers.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ClearInputListener
  implements View.OnClickListener
{
  final EditInputLayout layout;

  ClearInputListener(EditInputLayout layout)
  {
    this.layout = layout;
  }

  public final void onClick(View view)
  {
    this.layout.editText.setText("");
  }
}
