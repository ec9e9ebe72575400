/*
 * Attached to an EditInputLayout's edit text; afterTextChanged runs after every edit, typed or set
 * in code, while the other two callbacks do nothing.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear view only while the input holds text; empty input hides it.
 */
final class InputVisibilityWatcher
  implements TextWatcher
{
  final EditInputLayout layout;

  InputVisibilityWatcher(EditInputLayout layout)
  {
    this.layout = layout;
  }

  public final void afterTextChanged(Editable editable)
  {
    // Length counts any character, so input made only of whitespace still shows the clear view.
    if (editable.length() > 0)
    {
      this.layout.clearView.setVisibility(View.VISIBLE);
      return;
    }
    this.layout.clearView.setVisibility(View.GONE);
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
