/*
 * Forwards an AuthListener confirmation to BindActivity.weiboBind, passing no arguments and making
 * no checks of its own.
 */
package com.galmeto.meshow.main.more;

final class BindWeiboAction implements AuthListener{
	final BindActivity activity;

	BindWeiboAction(BindActivity activity) {this.activity = activity;}

	@Override
	public final void onConfirmed() {
		activity.weiboBind();
	}
}
