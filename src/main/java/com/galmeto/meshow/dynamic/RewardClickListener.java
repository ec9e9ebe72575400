/*
 * Click handler for rewarding. Visitors are sent to login instead. Signed-in users get a wheel
 * picker built from the activity's left and right values with only the second wheel shown, and
 * RewardConfirmListener is wired to its confirm button.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;

final class RewardClickListener implements View.OnClickListener {
	final MessageDetailedImage detailedImage;

	RewardClickListener(
			MessageDetailedImage detailedImage) {
		this.detailedImage = detailedImage;
	}

	@Override
	public final void onClick(View v) {
		if (UserManager.getInstance().isVisitor()) {
			detailedImage.gotoLoginActivity();
		} else {
			WheelPickerDialog dia = new WheelPickerDialog(
					detailedImage, detailedImage.left, detailedImage.right, 1);

			dia.show();
			dia.hideFirstWheel();
			// 是否是循环模式
			dia.setSecondaryCyclic();
			dia.setConfirmText(detailedImage.getString(R.string.reward_confirm));
			dia.setConfirmListener(new RewardConfirmListener(this,
					dia));
		}
	}
}
