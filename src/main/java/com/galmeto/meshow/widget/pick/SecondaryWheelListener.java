/*
 * Reacts to a change on the second wheel by recording the chosen index and its text, looked up in
 * the row currently selected on the first wheel. In mode 1 it also refreshes the price text,
 * computed from the price rate times the price-list entry at that index, and the balance text.
 */
package com.galmeto.meshow.widget.pick;

import com.galmeto.meshow.R;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

final class SecondaryWheelListener implements OnWheelChangedListener {
	final WheelPickerDialog picker;
	
	SecondaryWheelListener(WheelPickerDialog pickerDialog) {
		picker = pickerDialog;
	}

	@Override
	public final void onChanged(int newVal)
	{
		picker.secondaryIndex = newVal;
		picker.selectedSecondary = picker.secondaryItems[picker.firstWheel.getCurrentItem()][newVal];
		// A price string that Long.parseLong cannot read, or an index past the price list, throws
		// inside this block; the exception is printed and not passed on.
		if (picker.mode == 1)
			try{
				String pricePerTime = picker.context.getResources().getString(R.string.priceUnit);
		    		picker.priceText.setText(picker.context.getResources().getString(R.string.pricePrefix) + MeshowUtil.formatNumber(UserManager.getInstance().getPriceRate() * Long.parseLong(picker.prices[picker.secondaryIndex])) + pricePerTime );
		    		picker.balanceText.setText(picker.context.getResources().getString(R.string.balancePrefix) + MeshowUtil.formatNumber(UserManager.getInstance().getBalance()) + pricePerTime);
			}catch(Exception e){
				e.printStackTrace();
			}
	}
}
