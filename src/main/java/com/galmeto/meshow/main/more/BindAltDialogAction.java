/*
 * When its WeiboUnbindListener callback fires, opens BindActivity's dialog with code 2, which
 * BindConfirmClickListener's switch maps to the Weibo unbind request.
 */
package com.galmeto.meshow.main.more;

final class BindAltDialogAction implements WeiboUnbindListener {
	final BindActivity activity;

	BindAltDialogAction(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onConfirmed() {
		activity.buildDialog(2);
	}
}
