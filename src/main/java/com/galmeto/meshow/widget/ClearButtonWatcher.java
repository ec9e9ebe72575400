package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the delete view only while the field holds text; empty text hides it (8 is GONE).
 */
final class ClearButtonWatcher
  implements TextWatcher
{
  final EditDeleteButton button;

  ClearButtonWatcher(EditDeleteButton button)
  {
    this.button = button;
  }

  public final void afterTextChanged(Editable editable)
  {
    if (editable.length() > 0)
    {
      this.button.deleteView.setVisibility(0);
      return;
    }
    this.button.deleteView.setVisibility(8);
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
