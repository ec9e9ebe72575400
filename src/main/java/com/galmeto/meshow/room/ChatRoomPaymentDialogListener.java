/*
 * Dismisses the dialog, then branches on isSpecialUserThree. Users it matches see a long toast
 * saying filling money is disabled. All other users get the PaymentMethods activity, opened for
 * this room.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galmeto.meshow.util.MeshowUtil;

final class ChatRoomPaymentDialogListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	ChatRoomPaymentDialogListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!MeshowUtil.isSpecialUserThree()) {
			Intent it;
			// The class is looked up by name at run time. If the lookup throws, the trace is
			// printed, the method returns, and no activity starts.
			try {
				it = new Intent(room, Class
						.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
				// The room id is passed so the payment screen knows which room it was opened from.
				it.putExtra("PaymentMethods.roomid", room.mRoomId);
			} catch (Exception e) {

				e.printStackTrace();
				return;
			}
			room.startActivity(it);
		} else {
			Toast.makeText(room, R.string.fillMoneyDisabled,
					Toast.LENGTH_LONG).show();
		}
	}

}
