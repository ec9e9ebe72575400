/*
 * Confirms and submits one recharge whose details all arrive in the launching Intent: card number
 * and password, card value, amount, pay method index, room id, coupon id and discount, and an
 * optional external app id and order id. onCreate reads the extras, fills the summary views and
 * registers with MessageBus. The title-bar button calls onSubmit, which shows a blocking progress
 * dialog and sends the fill request. The result comes back as a bus message handled in onMsg,
 * which closes the dialog and then finishes with RESULT_OK or shows an error toast. A non-empty
 * app id turns success into a broadcast to the calling game instead of a local toast.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

public class FillMoney3 extends Activity implements MessageListener {

	private final static String TAG = "FillMoney3";
	
	private final static String KK_APPID = "kk_appid";
	private final static String KK_ORDERID = "kk_orderId";
	

	private String mCardAccount;// 充值卡卡号
	private String mCardPwd;// 充值卡密码
	private int mCardMoney;// 充值卡面值
	private int mPayMoney;// 充值金额
	private int mPayType;// 充值方式

	/** 代金卷充值优惠提示 */
	private TextView selectPayment;
	
	/**
	 * Key returned by MessageBus.addListener; onDestroy passes it to removeListener so the bus
	 * stops calling this destroyed activity.
	 */
	private String mCallbackStr;
	
	private CustomProgressDialog mProgress;
	
	private long miRoomId;
	/**
	 * Coupon discount shown as a percentage in the hint; 0 means no coupon, which keeps the hint
	 * hidden and skips the coupon count update after success.
	 */
	private int rechargeValue=0;//代金卷充值优惠
	private int couponId=0;

	/**
	 * When non-empty, the recharge belongs to an external game: both ids go into the request, and
	 * success broadcasts them back instead of showing a toast.
	 */
	private String msAppid;
	private String msOpenOrderId;
	
	/**
	 * Receives the ServerTask of each submitted request through addCallback; onDestroy calls
	 * startDispatch on it after the bus listener is removed.
	 */
	private ResponseDispatcher mTaskManager =  new ResponseDispatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_fill_money3);

		Intent t_intent = getIntent();
		mCardAccount = t_intent.getStringExtra("cardAccount");
		mCardPwd = t_intent.getStringExtra("cardPwd");
		mCardMoney = t_intent.getIntExtra("cardMoney", 0);
		mPayMoney = t_intent.getIntExtra("payMoney", 0);
		mPayType = t_intent.getIntExtra("payType", 0);
		miRoomId = t_intent.getLongExtra("PaymentMethods.roomid", 0);
		rechargeValue=getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		
		msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);

		initViews();
		mProgress = new CustomProgressDialog(this);
		// Registered before the user can press the fill button, so the result of onSubmit's
		// request has a listener to reach.
		mCallbackStr = MessageBus.getInstance().addListener(this);
		
		LogUtil.logInfo(TAG, "mCardAccount=" + mCardAccount);
		// 密码不写入日志
		LogUtil.logInfo(TAG, "mCardPwd=" + (TextUtils.isEmpty(mCardPwd) ? "" : "******"));
		LogUtil.logInfo(TAG, "mCardMoney=" + mCardMoney);
		LogUtil.logInfo(TAG, "mPayMoney=" + mPayMoney);
		LogUtil.logInfo(TAG, "mPayType=" + mPayType);
	}

	private void initViews() {
		// Title
		TextView t_title = (TextView) findViewById(R.id.kk_title_text);
		// mPayType indexes the pay_money_type array, so it must be a valid index; the Intent
		// default of 0 picks the first entry.
		t_title.setText(getResources().getStringArray(R.array.pay_money_type)[mPayType]);

		//bt_close
		ImageView bt_close = (ImageView) findViewById(R.id.left_bt);
		bt_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); 
			}});
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		//充值按钮
		TextView bt_fill = (TextView) findViewById(R.id.right_bt_text);
		bt_fill.setVisibility(View.VISIBLE);
		bt_fill.setWidth((int) (51 * AppPaths.density));
		bt_fill.setText(getString(R.string.kk_s_fill_money));
		bt_fill.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
			}});

		// 账户昵称
		TextView mCardType = (TextView) findViewById(R.id.nickname);
		mCardType.setText(UserManager.getInstance().getNickname());

		// 充值金额
		TextView textView = (TextView) findViewById(R.id.pay_money);
		// Amount followed by the currency string, e.g. 100 is shown as 100 plus R.string.rmb.
		textView.setText(this.mPayMoney +  getString(R.string.rmb));
		
		//充值方式
		textView = (TextView) findViewById(R.id.account_from);
		textView.setText(getResources().getStringArray(R.array.pay_money_type)[mPayType]);
		
		selectPayment = (TextView) findViewById(R.id.card_moeny_hint);
		if(rechargeValue!=0){
			selectPayment.setVisibility(View.VISIBLE);
			// rechargeValue is formatted into the tip text and followed by "%)", and a ":" is
			// appended at the very end.
			String msg = getString(R.string.coupon_recharge_title_type, getString(R.string.coupon_recharge_chong_tips, rechargeValue) + "%)") + ":";
			SpannableString ss = new SpannableString(msg);
			// Colors from index 4 to msg.length()-1, so the first four characters and the trailing
			// colon keep the default color; in a 20-character message, characters 4 through 18
			// turn red.
			ss.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.color.kk_red))), 4, msg.length()-1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			selectPayment.setText(ss);
		}
			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallbackStr);
		mCallbackStr = null;
		// Dropping the card number and password references keeps the credentials out of this
		// destroyed instance's fields.
		mCardAccount = null;
		mCardPwd = null;
		mTaskManager.startDispatch();
	}

	final void onSubmit() {
		// Neither back nor an outside touch can cancel the dialog, so it stays until onMsg
		// dismisses it on a result or token-expiry message.
		mProgress.setTitle(R.string.app_name);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setCancelable(false);
		mProgress.setMessage(getString(R.string.paying));
		mProgress.show();
		// Sends the card and order details read in onCreate; the returned task is registered only
		// when it is non-null.
		ServerTask task = HttpManager.getInstance().requestFillMoneyUrl(mPayMoney, mCardMoney, mCardAccount, mCardPwd, mPayType, miRoomId,couponId, msAppid, msOpenOrderId);
		if (task!= null) {
			mTaskManager.addCallback(task);
		}
	}


	@Override
	public void onMsg(AppMessage p_msg) {
		
		// The token-expiry code is checked before the message type, so any bus message carrying it
		// closes the dialog and shows the invalid-token notice, not only fill results.
		if (p_msg.getRc() == 30001005) {// 登录凭证失效
			if (mProgress.isShowing()) {
				mProgress.dismiss();
			}
			// No dialog is shown on an activity that is already finishing.
			if(!isFinishing())
				MeshowUtil.showOnceDialog(FillMoney3.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
		}	else if (p_msg.getMessageType() == 10005017) {// 充值结果
			if (mProgress.isShowing()) {
				mProgress.dismiss();
			}
			int rc = p_msg.getRc();
			if ( rc == 0) {
				// An empty app id means an ordinary in-app recharge.
				if(TextUtils.isEmpty(msAppid)){
					MeshowUtil.showToast(FillMoney3.this, R.string.kk_fill_money_success);
					setResult(RESULT_OK);
					finish();
					// finish() only schedules the close, so the coupon update below still runs;
					// the count is lowered only when a coupon discount applied and the count is
					// nonzero.
					int couponCount = UserManager.getInstance().getCouponCount();
					if(rechargeValue!=0 && couponCount!=0){//代金卷充值：充值成功后减一
						UserManager.getInstance().setCouponCount(couponCount-1);
					}
				}else{
					// Game recharge: the app id and order id are sent back under kk_appid and
					// params for receivers of this action.
					Intent intent = new Intent("game.external.code.pay.result");
					intent.putExtra(KK_APPID,msAppid);//APPID
					intent.putExtra("params",msOpenOrderId);
					//发广播通知游戏
					sendBroadcast(intent);
					LogUtil.logInfo(TAG, "send result to game.");
					setResult(RESULT_OK);
					finish();
				}
			} else {
				
				LogUtil.logError(TAG, "fillMoney failed->" + rc);
				// 91 gets the timeout message, 5040150 the amount-limit message with the reply's
				// ILParam formatted in, and 5040151 the limit_actor message; any other code is
				// mapped through ErrorCodeMapper.
				if ( rc == 91) {
					MeshowUtil.showToast(FillMoney3.this, getString(R.string.kk_error_payment_timeout));
				} else if (p_msg.getRc() == 5040150) {
					MeshowUtil.showLongToast(FillMoney3.this, getString(R.string.payment_get_order_failed_limit_amount, p_msg.getILParam()));
				} else if (p_msg.getRc() == 5040151) {
					MeshowUtil.showLongToast(FillMoney3.this, getString(R.string.payment_get_order_failed_limit_actor));
				} else {
					MeshowUtil.showToast(FillMoney3.this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
				}
			} 
		}  
	}
	
}
