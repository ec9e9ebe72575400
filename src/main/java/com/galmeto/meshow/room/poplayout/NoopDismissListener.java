/*
 * Empty popup dismiss handler that the number picker registers, so closing the picker triggers
 * nothing.
 */
package com.galmeto.meshow.room.poplayout;

final class NoopDismissListener implements android.widget.PopupWindow.OnDismissListener {
	final NumberPickerClickListener parent;

	NoopDismissListener(NumberPickerClickListener pickerListener) {
		parent = pickerListener;
	}

	@Override
	public void onDismiss() {
	}
}
