/*
 * Clicking sets the button's edit text to empty, which fires any text watchers on that field.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ClearTextListener
  implements View.OnClickListener
{
  final EditDeleteButton button;

  ClearTextListener(EditDeleteButton button)
  {
    this.button = button;
  }

  public final void onClick(View view)
  {
    this.button.editText.setText("");
  }
}
