/*
 * Click handler that closes the picker's dialog; WheelPickerDialog.show must have created that
 * dialog first.
 */
package com.galmeto.meshow.widget.pick;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final WheelPickerDialog picker;
	
	DismissClickListener(WheelPickerDialog pickerDialog) {
		picker = pickerDialog;
	}

	@Override
	public final void onClick(View view)
	{
		picker.dialog.dismiss();
	}
}
