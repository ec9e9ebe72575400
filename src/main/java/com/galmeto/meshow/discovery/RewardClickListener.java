/*
 * Opens the reward picker for a tapped dynamic; guests are sent to login instead, and the stat
 * event is reported only when the picker opens.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;
import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

final class RewardClickListener implements View.OnClickListener {
	final DynamicActivity activity;
	RewardClickListener(DynamicActivity activity)
	{
		super();
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (v.getTag() != null) {
			if (UserManager.getInstance().isGuest()) {
				MeshowUtil.openUserLogin(activity);
				return;
			}
			// The row index is taken only when the view carries one; otherwise activity.position
			// keeps its previous value.
			if (v.getTag(R.string.activity_notify) != null) {
				activity.position = (Integer) v.getTag(R.string.activity_notify);
			}
			AnimPlayer userDynamic = (AnimPlayer) v.getTag();
			// The picker shows activity.right, one row per reward count. The first wheel is hidden
			// and the second one is made cyclic.
			activity.mPickDialog = new WheelPickerDialog(activity,
					activity.left, activity.right,
					1);
			activity.mPickDialog.show();
			activity.mPickDialog.hideFirstWheel();
			activity.mPickDialog.setSecondaryCyclic();
			activity.mPickDialog.setConfirmText(activity.getString(R.string.kk_news_dynamic_reward2));
			// RewardConfirmListener reads the chosen index back from activity.mPickDialog, so the
			// dialog has to stay stored there.
			activity.mPickDialog.setConfirmListener(new RewardConfirmListener(this , userDynamic));

			StatHelper.reportEvent(StatHelper.STAT_CODE_19,
					StatHelper.STAT_CODE_2228);

		}
	}
}
