/*
 * When its QqUnbindListener callback fires, opens BindActivity's dialog with code 1, which
 * BindConfirmClickListener's switch maps to the QQ unbind.
 */
package com.galmeto.meshow.main.more;

final class BindPhoneAction implements QqUnbindListener {
	final BindActivity activity;

	BindPhoneAction(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onConfirmed() {
		activity.buildDialog(1);
	}
}
