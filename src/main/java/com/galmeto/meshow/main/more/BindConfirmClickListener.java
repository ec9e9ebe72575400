/*
 * Sends the unbind request chosen by type when the user confirms, closes BindActivity's
 * dialogDelete, then shows a progress dialog and stores it in the activity's mProgressDialog.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class BindConfirmClickListener implements View.OnClickListener {
	final BindActivity activity;
	final int type;

	BindConfirmClickListener(BindActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onClick(View v) {//申请解绑确定
		// The phone field is read for every type, but only the phone unbind requests use it.
		String phone = activity.phoneEditText.getText().toString().trim();
		switch (type) {
			case 1:
				// qq解绑
				HttpManager.getInstance().requestQqUnbind();
				activity.dialogDelete.dismiss();
				break;
			case 2:
				// 微博解绑
				HttpManager.getInstance().requestWeiboUnbind();
				activity.dialogDelete.dismiss();
				break;
			case -4:
				// 手机解绑
				HttpManager.getInstance().requestPhoneUnbind(phone);
				activity.dialogDelete.dismiss();
				break;
			// Any type other than 1, 2 or -4 also sends the phone unbind request.
			default:
				HttpManager.getInstance().requestPhoneUnbind(phone);
				activity.dialogDelete.dismiss();
				break;
		}

		// This runs after every branch, so the progress dialog appears once a request is sent, and
		// it replaces any earlier reference in mProgressDialog.
		activity.mProgressDialog = MeshowUtil.showProgressDialog(activity,
				activity.getString(R.string.more_count_unbinding), false);
	}
}
