/*
 * When the one-to-one switch changes, shows a wait dialog and sends the new state for the current
 * user to the server.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;

final class OneToOneCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final One2OneSetActivity activity;

	OneToOneCheckedListener(One2OneSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The request is skipped when the switch already matches the state UserManager holds.
		if (isChecked != UserManager.getInstance().isOne2OneEnabled()) {
			activity.showWaitDialog();
			// A checked switch sends 2 and an unchecked one sends 0.
			HttpManager.getInstance().requestSetOtoState(UserManager.getInstance().getUserId(), isChecked?2:0);
		}
	}
}
