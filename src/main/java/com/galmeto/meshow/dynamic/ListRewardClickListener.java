/*
 * Starts a reward for a dynamic in the list. Guests are sent to login; others get a wheel picker
 * for the reward count, and ListRewardConfirmListener handles its confirm button with this row's
 * item.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;

final class ListRewardClickListener implements View.OnClickListener {
    final UserDynamicList activity;

    ListRewardClickListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            if (UserManager.getInstance().isGuest())
                activity.gotoLoginActivity();
            else {
            	// rewardPosition is updated only when the view carries a position tag; otherwise
            	// the value from an earlier tap stays.
            	if (v.getTag(R.string.image_position) != null) {
					activity.rewardPosition = (Integer) (v.getTag(R.string.image_position));
				}
                final AnimPlayer u = (AnimPlayer) v.getTag();
                final WheelPickerDialog wheelDialog = new WheelPickerDialog(activity, activity.left, activity.right, 1);
                // The picker's choices come from the activity's left and right data; only the
                // second wheel stays visible, and it is made cyclic.
                wheelDialog.show();
                wheelDialog.hideFirstWheel();
                wheelDialog.setSecondaryCyclic();
                wheelDialog.setConfirmText(activity.getString(R.string.rewardConfirm));
                wheelDialog.setConfirmListener(new ListRewardConfirmListener(this, wheelDialog, u));
            }
        }
    }
}
