/*
 * Lets the user set one-to-one availability and price. initView shows a wait dialog and requests
 * the room lock for the current user id. The 40008007 reply fills the online switch, the price
 * label and the list of prices, which showPriceMenu turns into an action sheet. Replies 40008004
 * and 40008008 each close the wait dialog and show a toast on a non-zero rc. The MessageBus key
 * taken in onCreate is released in onDestroy.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.ResourceStrings;
import com.galmeto.meshow.widget.ActionSheetBuilder;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.SwitchButton;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.talk.R;

import java.util.Iterator;
import java.util.List;

public class One2OneSetActivity extends Activity implements MessageListener {

	private final int PriceStep = 500, StepCount = 10;
	/**
	 * Read once in onCreate from UserManager, before initView issues the request.
	 */
	long userId = 0;
	private String mCallbackKey;
	private SwitchButton onlineSwitch;
	private CustomProgressDialog mUploadProgressDialog;
	/**
	 * Stays null until a successful 40008007 reply; until then showPriceMenu returns without
	 * showing anything.
	 */
	private List priceList = null;
	TextView priceView;
	ActionSheetBuilder priceMenu;

	private View.OnClickListener menuClickListener = new PriceItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallbackKey = MessageBus.getInstance().addListener(this);
		setContentView(R.layout.kk_one2one_set);
		userId = UserManager.getInstance().getUserId();
		initView();
	}

	private void initView(){
		((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_one2one_title);
		((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new One2OneFinishListener(this));

		priceView = (TextView) findViewById(R.id.priceTextView);
		findViewById(R.id.changePriceView).setOnClickListener(new PriceViewClickListener(this));

		onlineSwitch = (SwitchButton) findViewById(R.id.onlineSwitch);
		onlineSwitch.setChecked(UserManager.getInstance().isOne2OneOnline());
		onlineSwitch.setOnCheckedChangeListener(new OneToOneCheckedListener(this));
		
		showWaitDialog();
		HttpManager.getInstance().requestRoomLock(userId);
	}

	final void showPriceMenu(View v) {
		if (priceList == null) {
			return;
		}
		// The action sheet is built once and then reused. Each item is a price followed by the
		// unit string, and all items share menuClickListener.
		if (priceMenu == null) {
			priceMenu = new ActionSheetBuilder(this);
			Iterator iterator = priceList.iterator();
			while (iterator.hasNext()) {
				priceMenu.addItem((Integer) iterator.next()+ResourceStrings.getString(R.string.kk_one2one_priceunit), menuClickListener);
			}
		}

		priceMenu.show();
	}

	@Override
	public void onMsg(AppMessage msg) {
		int id = msg.getMessageType();
		int rc = msg.getRc();
		switch (id) {
		case 40008004: {
			// result of switching the online state
			hideWaitDialog();
			// On success the switch's checked state is stored in UserManager. On failure the
			// switch is flipped back to the opposite of its current checked state.
			boolean isOnline = onlineSwitch.isChecked();
			if (rc == 0) {
				UserManager.getInstance().setOne2OneOnline(isOnline);
			} else {
				MeshowUtil.showToast(this, R.string.kk_connect_close);
				if (onlineSwitch != null) {
					onlineSwitch.setChecked(!isOnline);
				}
			}
			break;
		}
		case 40008007:
			// current price, online state and selectable prices
			hideWaitDialog();
			if (rc == 0) {
				// The price comes from the ILParam and the state from the WParam, and the data
				// object is cast to the list of prices.
				int price = msg.getILParam();
				int state = msg.getWParam();
				UserManager.getInstance().setOne2OneOnline(state == 2);
				UserManager.getInstance().setOne2OnePrice(price);
				priceList = (List) msg.getData();

				onlineSwitch.setChecked(state == 0 ? false : true);
				priceView.setText(price	+ getString(R.string.kk_one2one_priceunit));
			} else {
				MeshowUtil.showToast(this, R.string.kk_connect_close);
			}
			break;
		case 40008008:
			hideWaitDialog();
			if (rc != 0) {
				MeshowUtil.showToast(this, R.string.kk_connect_close);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
	}

	final void showWaitDialog() {
		showWaitDialog(getString(R.string.kk_uploading));
	}
	
	/**
	 * The dialog is created once and reused. It cannot be dismissed by touching outside but can be
	 * cancelled. It is shown only if not already visible, so a repeated call just updates the
	 * message.
	 */
	private void showWaitDialog(String msg) {
		if (mUploadProgressDialog == null) {
			mUploadProgressDialog = new CustomProgressDialog(this);
			mUploadProgressDialog.setCanceledOnTouchOutside(false);
			mUploadProgressDialog.setCancelable(true);
		}
		mUploadProgressDialog.setMessage(msg);
		if (!mUploadProgressDialog.isShowing())
			mUploadProgressDialog.show();
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	private void hideWaitDialog() {
		if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
			mUploadProgressDialog.dismiss();
		}
	}

}
