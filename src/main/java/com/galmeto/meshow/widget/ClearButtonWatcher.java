/*
 * Attached to an EditDeleteButton's edit text; afterTextChanged runs after every edit, typed or
 * set in code, while the other two callbacks do nothing.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the delete view only while the field holds text; empty text hides it.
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
    // Length counts any character, so text made only of spaces still shows the view.
    if (editable.length() > 0)
    {
      this.button.deleteView.setVisibility(View.VISIBLE);
      return;
    }
    this.button.deleteView.setVisibility(View.GONE);
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
