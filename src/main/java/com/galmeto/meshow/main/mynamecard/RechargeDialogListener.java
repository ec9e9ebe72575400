/*
 * Button handler for a recharge dialog. When isSpecialUserThree() is true, it only shows a
 * recharge-unavailable toast; otherwise guests go to login and other users go to the payment
 * methods activity, loaded by class name. A null dialog skips everything.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

final class RechargeDialogListener implements DialogInterface.OnClickListener {
	
	final UserNameCard card;
	
	RechargeDialogListener( UserNameCard card ) {
		
		this.card = card;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (dialog != null) {
			if (MeshowUtil.isSpecialUserThree()) {
				Toast.makeText(card.getApplicationContext(),
						R.string.recharge_unavailable, Toast.LENGTH_LONG)
						.show();
			} else {
				if (UserManager.getInstance()
						.isGuest()) {
					MeshowUtil
							.openUserLogin(card.getApplicationContext());
				} else {
					Class<?> payMeth;
					try {
						// A missing class only prints the stack trace; the dialog still closes
						// below.
						payMeth = Class
								.forName("com.galmeto.meshow.fillmoney.PaymentMethods");
						Intent methodIntent = new Intent(
								card.getApplicationContext(),
								payMeth);
						card.startActivity(methodIntent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			dialog.dismiss();
		}
	}
}
