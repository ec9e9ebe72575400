/*
 * Confirm handler for the reward picker. It turns the picked entry of the activity's count array
 * into a reward amount, then either reports that money is short or sends one gift request and
 * animates the picker away.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;

final class RewardConfirmListener implements View.OnClickListener {
	final RewardClickListener owner;
	final WheelPickerDialog picker;

	RewardConfirmListener(RewardClickListener owner, WheelPickerDialog picker) {
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		// The amount is stored on the activity first. The cost check multiplies it by the reward
		// price, so picking 5 at a price of 10 passes only with money of 50 or more.
		owner.detailedImage.rewarding = Integer.parseInt(owner.detailedImage.count[picker.getSecondaryIndex()]);
		
		// 钱不够
		if (UserManager.getInstance().getMoney() < owner.detailedImage.rewarding*UserManager.getInstance().getRewardPrice()) {
			owner.detailedImage.moneyNotEnough();
			picker.dismiss();
		} else {
			// 打赏
			if (!picker.isDismissing()) {
				ServerTask requestTask = HttpManager.getInstance()
						.requestGiftSend(
								UserManager.getInstance().getUserId(),
								owner.detailedImage.userDynamic.getRoomId(),
								owner.detailedImage.userDynamic.getCount(), owner.detailedImage.rewarding,
								-1L, -1L);
				if (null != requestTask) {
					owner.detailedImage.taskManager.addCallback(requestTask);
				}

				// Marking the picker as dismissing makes later taps skip the request, so one
				// confirm sends at most one gift.
				picker.setDismissing();
				picker.animateDismiss();
			}
		}
	}
}
