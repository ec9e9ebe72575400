/*
 * Confirms a reward chosen in the wheel picker. It checks the user's balance against the price,
 * then either reports too little money or sends the gift request and animates the picker away.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;

final class ListRewardConfirmListener implements View.OnClickListener {
	final ListRewardClickListener parent;
	final WheelPickerDialog dialog;
	final AnimPlayer dynamic;
	ListRewardConfirmListener(ListRewardClickListener parent, WheelPickerDialog wheelDialog, AnimPlayer dynamic) {
		this.parent = parent;
		this.dialog = wheelDialog;
		this.dynamic = dynamic;
	}
	@Override
	public final void onClick(View v) {
		// The chosen count is parsed from the activity's count strings at the second wheel's index
		// and kept on the activity.
		parent.activity.rewarding = Integer.parseInt(parent.activity.count[dialog.getSecondaryIndex()]);
		// The needed balance is count times the per-reward price: for 5 at a price of 10, a
		// balance of 40 is too little since 40 < 50.
		if (UserManager.getInstance().getMoney() < parent.activity.rewarding * UserManager.getInstance().getRewardPrice())
		{
			parent.activity.moneyNotEnough();
			dialog.dismiss();
		}
		else
		{
			// setDismissing below makes a second tap during the dismiss animation skip this block,
			// so only one request is sent.
			if (!dialog.isDismissing()){
				ServerTask task = HttpManager.getInstance().requestGiftSend(
						UserManager.getInstance().getUserId(),
						dynamic.getRoomId(), dynamic.getCount(),
						Integer.valueOf(parent.activity.count[dialog.getSecondaryIndex()]), 
						-1L,
						parent.activity.rewardPosition);
				if(task!=null)
					parent.activity.taskManager.addCallback(task);
				dialog.setDismissing();
				dialog.animateDismiss();
			}
		}
	}
}
