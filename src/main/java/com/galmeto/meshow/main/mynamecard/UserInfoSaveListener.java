/*
 * Save button of the profile field editor, which branches on the launching intent's "reset" extra,
 * defaulting to 0. Mode 1 validates the nickname, stores it on userinfo, shows a progress dialog
 * that an outside touch won't close and sends a profile update request. Modes 2 and 3 put the
 * description or school text into the same intent under "txt", return it with RESULT_OK and
 * finish. Any other value does nothing.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.CustomProgressDialog;

final class UserInfoSaveListener implements View.OnClickListener {
	
	final UserInfoEditActivity activity;

	UserInfoSaveListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The checks run in order and stop at the first failure: empty name, a match for mPattern,
		// then hasEnoughDigits; a failure shows a toast and leaves the screen open.
		if (this.activity.getIntent().getIntExtra("reset", 0) == 1) {
			if (TextUtils.isEmpty(this.activity.user_name.getText().toString())) {
				MeshowUtil.showToast(this.activity, R.string.nickname_empty);
				return;

			} else if (this.activity.mPattern.matcher(
					this.activity.user_name.getText().toString()).find()) {
				MeshowUtil.showToast(this.activity,
						R.string.nickname_illegal);
				return;

			} else if (MeshowUtil.hasEnoughDigits(this.activity.user_name
					.getText().toString())) {
				MeshowUtil.showToast(this.activity,
						activity.getString(R.string.nickname_too_many_digits));
				return;
			}

			this.activity.userinfo.setNickname(this.activity.user_name.getText()
					.toString());

			this.activity.mProgressDialog = new CustomProgressDialog(
					this.activity);
			this.activity.mProgressDialog.setCanceledOnTouchOutside(false);
			this.activity.mProgressDialog.setMessage(this.activity
					.getString(R.string.submitting));
			this.activity.mProgressDialog.show();
			HttpManager.getInstance().requestUpdateProfile(
					this.activity.userinfo);
		} else if (this.activity.getIntent().getIntExtra("reset", 0) == 2) {
			this.activity.getIntent().putExtra("txt",
					this.activity.des_txt.getText().toString());
			this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
			this.activity.finish();
		} else if (this.activity.getIntent().getIntExtra("reset", 0) == 3) {
			this.activity.getIntent().putExtra("txt",
					this.activity.school_txt.getText().toString());
			this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
			this.activity.finish();
		}
	}
}
