/*
 * Carries out OTOChatRoom's UI work on the thread that created it, switching on the room's message
 * codes. It reads and writes the room's package fields (willClose, toastText, popDialog,
 * mPrepareInfoView) directly. The room posts most messages; the show-toast case posts its own hide
 * message.
 */
package com.galmeto.meshow.room.chat.one;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.galmeto.xmpp.parser.NumberParser;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.mode.RoomOfflineOverlay;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class OTOChatRoomHandler extends Handler {

	final OTOChatRoom room;

	OTOChatRoomHandler(OTOChatRoom room) {
		super();
		this.room = room;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case OTOChatRoom.MSG_LIVE_END:
			// Live end shows the ended overlay and sets willClose. It then asks for income, or for
			// a finish after 2000 ms, and stops the timer.
			RoomVideoChatLayout layout = room.getRoomVideoChatLayout();
			RoomOfflineOverlay overlay = new RoomOfflineOverlay(layout);
			overlay.setTitleText(R.string.live_ended);
			overlay.getSubtitleView().setVisibility(View.GONE);
			room.willClose = true;
			room.showIncome(2000);
			room.stopTimer();
			break;
		case OTOChatRoom.MSG_START_USER_CAMERA:
			room.userStartLive();
			break;
		case OTOChatRoom.MSG_START_TIMER:
			room.startTimer();
			break;
		case OTOChatRoom.MSG_UPDATE_LINK_TIME:
			room.updateLinkTime();
			break;
		case OTOChatRoom.MSG_ON_ROOM_INFO:
			if (room.mPrepareInfoView != null) {
				room.mPrepareInfoView.setRoomHolder(room.mRoomHolder);
			}
			break;
		case OTOChatRoom.MSG_TOAST:
			String str = (String) msg.obj;
			Toast.makeText(room, str, Toast.LENGTH_LONG).show();
			break;
		case OTOChatRoom.MSG_FINISH:
			room.finish();
			break;
		case OTOChatRoom.CLOSE_ROOM:
			LogUtil.logDebug(room.TAG, "otodebug CLOSE_ROOM");
			room.finish();
			break;
		case OTOChatRoom.HANDLER_SHOW_TOAST:
			// The text hides 3000 ms later. Visibility becomes GONE only when the out animation
			// ends, through ToastHideListener.
			Animation toastAni = AnimationUtils.loadAnimation(room,
					R.anim.toast_in);
			int time = msg.arg1;
			room.toastText.setVisibility(View.VISIBLE);
			room.toastText.startAnimation(toastAni);
			room.toastText.setText(room.getString(msg.arg2, time));
			sendEmptyMessageDelayed(OTOChatRoom.HANDLER_HIDE_TOAST, 3000);
			break;
		case OTOChatRoom.HANDLER_HIDE_TOAST:
			Animation aniHide = AnimationUtils.loadAnimation(room,
					R.anim.toast_out);
			aniHide.setAnimationListener(new ToastHideListener(this));
			room.toastText.startAnimation(aniHide);
			break;
		case OTOChatRoom.MSG_SHOW_INCOME:
			// obj holds the income query data. A null result shows nothing, but any old dialog is
			// still dismissed.
			OtoIncomeInfo incomeInfo = (OtoIncomeInfo) msg.obj;
			if (room.popDialog != null) {
				room.popDialog.dismiss();
			}
			if (incomeInfo != null) {
				// The gross amount is income divided by (1 - rate), truncated; for example, income
				// 80 at rate 0.2 gives 80 × 1.25 = 100. The coin count replaces the user's stored
				// money.
				int income = incomeInfo.getIncome();
				int coins = incomeInfo.getCoins();
				double rate = incomeInfo.getRate();
				String income_rate = NumberParser.formatPercent(rate);
				UserManager.getInstance().setMoney((long) coins);
				room.popDialog = MeshowUtil.showDialogWithButtons(room,
						room.getString(R.string.income_title),
						room.getString(
								R.string.income_detail, 
								(int) ((double) income * (1 / (1 - rate))),
								income_rate, income), null, null, null, room.getString(R.string.confirm), null);
			}
			break;
		case OTOChatRoom.MSG_LIVE_TYPE_CHANGED:
			// obj must be a Long; both senders in OTOChatRoom box a long.
			LogUtil.logDebug(room.TAG, "seeAudio default tempStreamType > " + msg.arg1 + " tempUserId > " + (long) msg.obj);
			room.onAudioChanged(msg.arg1, (long) msg.obj);
			break;
		}
	}

}
