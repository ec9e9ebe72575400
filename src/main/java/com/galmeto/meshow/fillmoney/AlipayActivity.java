/*
 * Collects a payment amount, asks the server for an order, hands the order to mPayer, then checks
 * the refreshed balance. onCreate registers with MessageBus and reads every intent extra before
 * initViews, because the views depend on msAppid, msGameInfo and rechargeValue. Server replies
 * arrive in onMsg, which routes them by message type: promotion text, order replies that start
 * payment, and the balance refresh that ends the screen. A positive game_amount extra skips the
 * option grid and calls onNext at once.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.xmpp.parser.NumberParser;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付宝充值: 选择或输入金额, 向服务器取订单, 交给支付宝支付, 成功后向服务器刷新余额。
 */
public class AlipayActivity extends Activity implements MessageListener {

	static final String TAG = "AlipayActivity";

	long miRoomId;
	String msAppid;
	String msOpenOrderId;
	int miGameAmount;
	String msGameInfo;
	/**
	 * couponId and rechargeValue also change when AlipayCouponItemClickListener picks an entry
	 * from listItems; couponId goes into the order request, while rechargeValue only drives the
	 * percent label.
	 */
	int rechargeValue = 0;
	int couponId = 0;
	boolean isAccountIfExist;
	EditText mCustomPayEdit;
	TextView couponTextValueView;
	Dialog dialogCoupon;
	List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	CustomProgressDialog mProgress;

	/**
	 * Key returned by MessageBus.addListener; onDestroy needs it to unregister, then nulls it so
	 * the removal happens once.
	 */
	private String mCallbackKey;
	private final ResponseDispatcher mTaskManager = new ResponseDispatcher();
	private final Handler mResultHandler = new AlipayResultHandler(this);
	private final AlipayPayer mPayer = new AlipayPayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_payeco_layout);
		mCallbackKey = MessageBus.getInstance().addListener(this);
		miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		msAppid = getIntent().getStringExtra("kk_appid");
		msOpenOrderId = getIntent().getStringExtra("kk_orderId");
		miGameAmount = getIntent().getIntExtra("game_amount", 0);
		msGameInfo = getIntent().getStringExtra("game_info");
		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		initViews();
		// The option grid only appears for a plain top-up, since a game payment arrives with a
		// fixed amount.
		if (miGameAmount <= 0) {
			String[] options = getResources().getStringArray(R.array.pay_alipay_option_values);
			GridView grid = (GridView) findViewById(R.id.set_money_number_payeco);
			grid.setAdapter(new OptionGridAdapter(this, new FillMoneyOptions(this).getAlipayOptions(),
					new String[] { "number" }, new int[] { R.id.numberitem }, mCustomPayEdit, options));
			grid.setOnItemClickListener(new OptionClickListener(this, options));
		}
		// Promotion text is requested only for a plain top-up and when getNetworkType returns
		// above 0; its reply comes back as message 10005014.
		if (TextUtils.isEmpty(msAppid) && MeshowUtil.getNetworkType(this) > 0) {
			ServerTask task = HttpManager.getInstance().requestPromotion();
			if (task != null)
				mTaskManager.addCallback(task);
		}
		if (miGameAmount > 0)
			onNext();
	}

	private void initViews() {
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.fill_money_alipay);
		((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new AlipayFinishListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		TextView next = (TextView) findViewById(R.id.right_bt_text);
		next.setVisibility(View.VISIBLE);
		// 64 is in density-independent units, so with AppPaths.density 2.0 the button is 128
		// pixels wide.
		next.setWidth((int) (64 * AppPaths.density));
		next.setText(getString(R.string.next));
		next.setOnClickListener(new AlipayNextListener(this));
		mCustomPayEdit = (EditText) findViewById(R.id.custom_pay_edit);
		((TextView) findViewById(R.id.account)).setText(UserManager.getInstance().getNickname());
		TextView money = (TextView) findViewById(R.id.left_money);
		TextView hint = (TextView) findViewById(R.id.fill_money_hint);
		if (TextUtils.isEmpty(msAppid)) {
			money.setText(MeshowUtil.formatNumber(UserManager.getInstance().getMoney()) + " " + getString(R.string.kk_money));
			hint.setText(R.string.set_fill_money);
		} else {
			money.setVisibility(View.GONE);
			hint.setText(R.string.set_money_else_hint);
			if (!TextUtils.isEmpty(msGameInfo))
				((TextView) findViewById(R.id.money_str)).setText(msGameInfo);
		}
		couponTextValueView = (TextView) findViewById(R.id.left_coupon);
		// 点击优惠券回到充值方式列表重新选择优惠券
		findViewById(R.id.coupon_str).setOnClickListener(new PaymentMethodsLauncher(this));
		// A zero rechargeValue means no coupon discount, so the label is hidden rather than
		// showing 0%.
		if (rechargeValue == 0) {
			couponTextValueView.setVisibility(View.GONE);
		} else {
			couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips, rechargeValue) + "%");
		}
	}

	/** 下一步: 验证金额, 取订单 */
	final void onNext() {
		// A positive game amount wins over the typed text; otherwise an empty field counts as 0
		// and is rejected below.
		int payMoney = miGameAmount;
		if (payMoney <= 0) {
			String s = mCustomPayEdit.getText().toString().trim();
			payMoney = TextUtils.isEmpty(s) ? 0 : NumberParser.parseInt(s);
		}
		if (payMoney <= 0) {
			MeshowUtil.showToast(this, R.string.set_money_else_hint);
			return;
		}
		MeshowUtil.hideKeyboard(this, mCustomPayEdit);
		// An earlier progress dialog is dismissed first so a repeated tap leaves only one on
		// screen; isFinishing avoids showing a window on a closing activity.
		closeProgress();
		if (!isFinishing())
			mProgress = MeshowUtil.showProgressDialog(this, getString(R.string.payment_getting_order), false);
		// The reply is handled in onMsg as message 10005028 or 10005062, which closes this dialog.
		ServerTask task = HttpManager.getInstance().requestAlipayOrder(payMoney, miRoomId, couponId, msAppid, msOpenOrderId);
		if (task != null)
			mTaskManager.addCallback(task);
	}

	final void closeProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}

	final void getAliPayAccount() {
		new AlipayAccountCheckThread(this).start();
	}

	@Override
	public void onMsg(AppMessage msg) {
		int type = msg.getMessageType();
		if (type == 10005014) {
			if (msg.getRc() == 0 && !TextUtils.isEmpty((String) msg.getData()))
				((TextView) findViewById(R.id.fill_preferential)).setText((String) msg.getData());
		} else if (type == 10005028 || type == 10005062) {
			closeProgress();
			// A successful order reply carries the pay payload in HParam; mPayer reports the
			// payment outcome to mResultHandler.
			if (msg.getRc() == 0 && !TextUtils.isEmpty(msg.getHParam())) {
				mPayer.payWithPayTask(msg.getHParam(), mResultHandler, this);
			} else if (msg.getRc() == 5040151) {
				MeshowUtil.showLongToast(this, getString(R.string.payment_get_order_failed_limit_actor));
			} else if (msg.getRc() == 103) {
				MeshowUtil.showToast(this, R.string.payment_get_order_failed);
			} else {
				MeshowUtil.showToast(this, R.string.payment_get_order_failed_network);
			}
		} else if (type == 10005030) {
			// 充值成功后刷新的余额
			closeProgress();
			// -1 marks a failed or empty reply, so it never passes the comparison below. With a
			// stored balance of 500, a reply of "800" is saved and the screen finishes with
			// RESULT_OK, while "500" shows the failure toast because the balance did not grow.
			long money = msg.getRc() == 0 && !TextUtils.isEmpty(msg.getHParam()) ? Long.parseLong(msg.getHParam()) : -1;
			if (money > UserManager.getInstance().getMoney()) {
				UserManager.getInstance().setMoney(money);
				MeshowUtil.showToast(this, R.string.kk_fill_money_success);
				setResult(RESULT_OK);
				finish();
			} else {
				MeshowUtil.showToast(this, R.string.kk_fill_money_network_falied);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeProgress();
		if (mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey = null;
		}
		mTaskManager.startDispatch();
	}
}
