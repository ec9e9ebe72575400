/*
 * Reacts to a change on the first wheel. It gives the second wheel the secondary rows for the
 * chosen index, resets it to item 0, and records the chosen primary index and text in the picker.
 */
package com.galmeto.meshow.widget.pick;

final class PrimaryWheelListener implements OnWheelChangedListener {
	final WheelPickerDialog picker;
	
	PrimaryWheelListener(WheelPickerDialog pickerDialog) {
		picker = pickerDialog;
	}

	@Override
	public final void onChanged(int newVal) 
	{
		if ((picker.secondWheel != null))
		{
			picker.secondWheel.setAdapter(new ArrayWheelAdapter(picker.secondaryItems[newVal], (byte) 0));
			picker.secondWheel.setCurrentItem(0);
			picker.primaryIndex = newVal;
			picker.selectedPrimary = picker.primaryItems[newVal];
		}
	}
}
