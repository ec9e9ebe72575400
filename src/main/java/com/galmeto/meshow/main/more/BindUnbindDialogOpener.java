/*
 * When its PhoneUnbindListener callback fires, opens BindActivity's dialog with code -4, the phone
 * unbind case in BindConfirmClickListener's switch.
 */
package com.galmeto.meshow.main.more;

final class BindUnbindDialogOpener implements PhoneUnbindListener {
	final BindActivity activity;

	BindUnbindDialogOpener(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onConfirmed() {
		activity.buildDialog(-4);
	}
}
