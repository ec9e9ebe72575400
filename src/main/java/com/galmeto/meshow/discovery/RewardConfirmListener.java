/*
 * Confirms a reward chosen in the picker. It checks the user's balance, then sends the reward
 * request with the item's room id and count, the chosen amount, miCurrentIndex and the tapped row.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.UserManager;

final class RewardConfirmListener implements View.OnClickListener {
	final AnimPlayer userDynamic;
	final RewardClickListener rewardClick;
	RewardConfirmListener(RewardClickListener rewardClick , AnimPlayer userDynamic) {
		super();
		this.rewardClick=rewardClick;
		this.userDynamic = userDynamic;
	}
	@Override
	public final void onClick(View v) {
		// The chosen amount is parsed from count at the picker's second-wheel index; for example,
		// index 2 with counts 1, 5, 10 gives 10.
		rewardClick.activity.rewarding = Integer
				.parseInt(rewardClick.activity.count[rewardClick.activity.mPickDialog
						.getSecondaryIndex()]);
		// The cost is the amount times the reward price. With an amount of 10 and a price of 100,
		// any balance under 1000 opens the top-up prompt.
		if (UserManager.getInstance().getMoney() < rewardClick.activity.rewarding
				* UserManager.getInstance()
						.getRewardPrice()) {
			rewardClick.activity.moneyNotEnough();
			rewardClick.activity.mPickDialog.dismiss();
		} else {
			// 送礼逻辑
			if (!rewardClick.activity.mPickDialog.isDismissing()) {
				ServerTask task = HttpManager
						.getInstance()
						.rewardDynamic(UserManager
								.getInstance()
								.getUserId(),
								userDynamic
										.getRoomId(),
								userDynamic
										.getCount(),
								Integer.valueOf(rewardClick.activity.count[rewardClick.activity.mPickDialog
										.getSecondaryIndex()]),
										rewardClick.activity.miCurrentIndex,
										rewardClick.activity.position);
				if (task != null) {
					// The task is added to the activity's ResponseDispatcher only when the request
					// returned one.
					rewardClick.activity.taskManager.addCallback(task);
				}
				rewardClick.activity.mPickDialog.setDismissing();
				rewardClick.activity.mPickDialog.animateDismiss();

			}
		}
	}
}
