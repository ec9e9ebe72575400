package com.galmeto.meshow.widget.timepicker;

import android.content.Context;
import android.view.View;

/** Picks an hour and a minute ({@link CustomDatePicker} without the day wheel). */
public class TimePickerDialog extends CustomDatePicker {
	public TimePickerDialog(Context context) {
		super(context, false);
	}

	/** The listener gets the OK button with the chosen time (ms) as its tag. */
	public void setOnTimeSelectedListener(View.OnClickListener listener) {
		setSelectDateListener(listener);
	}
}
