/*
 * Makes the radio buttons of a ToggleButtonGroupTableLayout act as one group: a check clears the
 * old selection, records the button's id as the selected index and checks only the new button.
 */
package com.galmeto.meshow.widget;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class OnToggleCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ToggleButtonGroupTableLayout layout;

  private OnToggleCheckedListener(ToggleButtonGroupTableLayout layout)
  {
    this.layout = layout;
  }

  // The byte argument is unused; it only distinguishes this constructor from the private one.
  OnToggleCheckedListener(ToggleButtonGroupTableLayout layout, byte ignored)
  {
    this(layout);
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (!this.layout.selectable)
    {
      // Setting selectable while the old index is unchecked makes any check callback that this
      // triggers return at once.
      this.layout.selectable = true;
      if (this.layout.selectedIndex != -1)
        this.layout.uncheckView(this.layout.selectedIndex);
      this.layout.selectable = false;
      int id = buttonView.getId();
      this.layout.setSelectedIndex(id);
      RadioButton radioButton = (RadioButton)buttonView;
      if (this.layout.selectedButton != null)
        this.layout.selectedButton.setChecked(false);
      radioButton.setChecked(true);
      this.layout.selectedButton = radioButton;
    }
  }
}
