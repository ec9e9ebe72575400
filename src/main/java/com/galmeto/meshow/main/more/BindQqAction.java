/*
 * Forwards an AuthListener confirmation to BindActivity.qqBind, passing no arguments and making no
 * checks of its own.
 */
package com.galmeto.meshow.main.more;

final class BindQqAction implements AuthListener {
	final BindActivity activity;

	BindQqAction(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onConfirmed() {
		activity.qqBind();
	}
}
