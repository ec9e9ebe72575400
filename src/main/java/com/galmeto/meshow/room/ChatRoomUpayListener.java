/*
 * Button handler for a carrier payment. It acts only when a SIM is ready, an amount is pending and
 * the balance is below it: a pending 300 with a balance of 120 proceeds, while a balance of 300
 * does not. The UpayFillMoney class is then built through its first public constructor with the
 * room, the amount, the goods id and type, and the room id.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

import java.lang.reflect.Constructor;

final class ChatRoomUpayListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	ChatRoomUpayListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// only when something has to be paid and the balance does not cover it
		if (MeshowUtil.hasSimReady(room) && room.mNeedPayMoney > 0L
				&& UserManager.getInstance().getMoney() < room.mNeedPayMoney) {
			Class<?> cls;
			try {
				cls = Class.forName("com.galmeto.meshow.fillmoney.UpayFillMoney");
				// Class and constructor are found by reflection. Any failure, including an
				// argument mismatch, is printed and skipped.
				Constructor<?>[] cons = cls.getConstructors();
				if (cons.length > 0)
					cons[0].newInstance(room,
							room.mNeedPayMoney,
							room.mGoodsId, room.mGoodType, room.mRoomId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The dialog is dismissed whether or not the payment object was created.
		dialog.dismiss();
	}

}
