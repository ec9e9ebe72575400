/*
 * Dialog button handler that loads ForgotPassWordActivity by class name, starts it with
 * phoneSmsType 10001018, then dismisses the dialog. If the lookup or the start throws, the stack
 * trace is printed and the dialog stays open.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;
import android.content.Intent;

final class ForgotPasswordClickListener implements DialogInterface.OnClickListener {

	final PublishDialog owner;

	ForgotPasswordClickListener(PublishDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {

			Class<?> forgotpw = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
			Intent intent = new Intent(owner.context, forgotpw);
			intent.putExtra("phoneSmsType", 10001018);
			owner.context.startActivity(intent);
			dialog.dismiss();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
