package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.galmeto.meshow.R;
import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.DialogUtils;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.video.error.VideoException;

/**
 * The room screens' base: registers on the MessageBus, logs in to the video SDK and creates (joins)
 * the video room of the intent's room id. CreateRoomHandler runs the steps; RoomCreatedListener
 * takes the result; a room closed by the SDK is created again (CreateRoomLoginListener).
 */
public abstract class CreateRoomActivity extends Activity implements MessageListener {
	private static final int CREATE_TIMEOUT = 20000;
	CreateRoomHandler handler;
	boolean bRoomCreated;
	boolean isInCreateRoom;
	int mCreateRoomErrorCode;
	private int loginTries;
	private String busKey;
	private CustomProgressDialog waitingDlg;
	private static CreateRoomActivity listenerOwner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new CreateRoomHandler(this);
		busKey = MessageBus.getInstance().addListener(this);
		AppComponentHolder.getInstance().getRoomManager().setOnRoomCreatedListener(new RoomCreatedListener(this));
		AppComponentHolder.getInstance().getRoomManager().setOnRoomClosedListener(new CreateRoomLoginListener(this));
		listenerOwner = this;
		handler.sendEmptyMessage(1);
	}

	public abstract void onRoomCreated();

	public abstract void onTencentLogined();

	public boolean isRoomCreated() {
		return bRoomCreated;
	}

	/** Joins the video room; without a video login it logs in first, and the result comes as 7009. */
	final void createRoom() {
		long roomId = RoomUtil.getRoomIdFromIntent(getIntent());
		if (bRoomCreated || roomId <= 0 || isFinishing())
			return;
		isInCreateRoom = true;
		// The timeout is armed before asking: the SDK may answer at once (RoomCreatedListener drops it).
		handler.removeMessages(5);
		handler.sendEmptyMessageDelayed(5, CREATE_TIMEOUT);
		String videoUser = AppComponentHolder.getInstance().getUserLogin().getUserId();
		if (videoUser == null || videoUser.length() == 0) {
			// An app login may come first (its 7009 arrives too), so the video login is tried twice.
			if (loginTries >= 2) {
				showRetryDialog();
				return;
			}
			loginTries++;
			handler.sendEmptyMessage(2);
		} else {
			Log.d("CreateRoomActivity", "createRoom " + roomId + " as " + videoUser);
			AppComponentHolder.getInstance().getRoomManager().createRoom(roomId);
		}
	}

	final void dimssWaitingDlg() {
		if (waitingDlg != null && waitingDlg.isShowing())
			waitingDlg.dismiss();
		waitingDlg = null;
	}

	final void showWaitingDlg() {
		if (waitingDlg == null) {
			waitingDlg = new CustomProgressDialog(this);
			waitingDlg.setMessage(getString(R.string.loading));
		}
		if (!waitingDlg.isShowing())
			waitingDlg.show();
	}

	final void showRetryDialog() {
		isInCreateRoom = false;
		loginTries = 0;
		if (!isFinishing())
			DialogUtils.showConfirmDialog(this, new CreateRoomCallback(this), getString(R.string.network_error));
	}

	@Override
	public void onMsg(AppMessage message) {
		// 7009: the video SDK login result (rc 0 is success) while a creation waits for it.
		if (message.getMessageType() == 7009 && isInCreateRoom && !bRoomCreated) {
			handler.sendEmptyMessage(message.getRc() == 0 ? 4 : 5);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		dimssWaitingDlg();
		MessageBus.getInstance().removeListener(busKey);
		if (listenerOwner == this) {
			listenerOwner = null;
			AppComponentHolder.getInstance().getRoomManager().setOnRoomCreatedListener(null);
			AppComponentHolder.getInstance().getRoomManager().setOnRoomClosedListener(null);
		}
		if (bRoomCreated) {
			bRoomCreated = false;
			try {
				AppComponentHolder.getInstance().getRoomManager().closeRoom();
			} catch (VideoException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
}
