/*
 * Runs a recharge through the China Unicom payment SDK (`Utils` from `com.unicom.dcLoader`),
 * either to top up the user's own balance or to pay a fixed amount for a game identified by
 * `kk_appid`. `onCreate` reads the intent extras, builds the views, sets up device data and the
 * SDK, and goes straight to `onNext` when a game amount is given. `onNext` asks the server for an
 * order. Server replies arrive as `AppMessage` through `MessageBus` at `onMsg`, which routes them
 * to `onGetPromotion`, `onGetOrder` (which starts the SDK payment) or `queryOrder` (which settles
 * the result). `mProgress` is shared by every request, and `mQueryOrderQuantity` tracks which
 * retry stage the result query is in.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;
import com.unicom.dcLoader.Utils;

import java.util.StringTokenizer;

public class ChinaUnicomPay extends Activity implements MessageListener {
	
	private static final String GAME_INFO = "game_info";
	private static final String GAME_AMOUNT = "game_amount";
	private static final String KK_ORDERID = "kk_orderId";
	private static final String KK_APPID = "kk_appid";
	private static final String appId = "YOUR_UNICOM_APP_ID";
	private static final String cpId = "YOUR_UNICOM_CP_ID";
	private static final String cpCode = "YOUR_UNICOM_CP_CODE";
	
	private FillMoneyOptions fillMoneyNumber;
	private GridView itemGridView;
	private TextView mHintTextView;
	private TextView mPreferentalTV;
	
	String orderId;
	private String callBack;
	
	private long miRoomId;
	int miPayMoney;
	
	private String localMac, localImei, localIp;
	
	String vacCode;
	String customCode;
	CustomProgressDialog mProgress = null;
	/**
	 * Starts at the first-failure stage. `payTip` moves it to `GET_MONEY_SECOND_FAILED`, so a
	 * failed query shows one retry dialog and then a final dialog.
	 */
	private int mQueryOrderQuantity = GET_MONEY_FIRST_FAILED;
	
	private String mCallbackKey;
	
	String msAppid;
	private String msGameInfo;
	String msOpenOrderId;
	private int miGameAmount;
	
	static final String TAG = ChinaUnicomPay.class.getSimpleName();
	
	public static final int GET_MONEY_FIRST_FAILED = 119;
	public static final int GET_MONEY_SECOND_FAILED = 120;
	public static final int REACH_EVERYDAY_QUOTA = 5040126;
	/**
	 * Collects each non-null `ServerTask` started here; `onDestroy` calls `startDispatch` on it.
	 */
	ResponseDispatcher mTaskManager = new ResponseDispatcher();
	/**
	 * These match the status codes the server returns for an order query: 0 failed, 1 succeeded, 2
	 * cancelled.
	 */
	private static int STATUS_FAILURE = 0;
	private static int STATUS_SUCCESS = 1;
	private static int STATUS_CANCEL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kk_chinaunicom);
		mCallbackKey = MessageBus.getInstance().addListener(this);
		// Missing extras fall back to 0 or null. A null `msAppid` means the user is topping up
		// their own balance rather than paying for a game.
		miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
		miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
		msGameInfo = getIntent().getStringExtra(GAME_INFO);
		initViews();
		
		// The option grid is built only when no fixed game amount was passed, because in that case
		// the user must pick an amount.
		if (miGameAmount <= 0) {
			initOptionList();
		}
		
		if (TextUtils.isEmpty(msAppid)) {
			getPreferential();
		}
		
		// These calls must come before `onNext`, because the order request sends `localIp`,
		// `localImei` and `localMac`, and `onGetOrder` needs the SDK to be initialised.
		initDeviceInfo();
		initUniPay();
		initCouponView();
		if (miGameAmount > 0) {
			onNext();
		}
	}
	private TextView couponTextTitleView; 
	private TextView couponTextValueView; 
	private int rechargeValue = 0;
	private int couponId = 0;
	private void initCouponView(){
		couponTextTitleView= (TextView) findViewById(R.id.coupon_str);
		couponTextValueView = (TextView) findViewById(R.id.left_coupon);
		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		// A zero recharge value means no coupon was passed, so both coupon rows are hidden.
		if(rechargeValue == 0){
			couponTextTitleView.setVisibility(View.GONE);
			couponTextValueView.setVisibility(View.GONE);
		}else{
			couponTextValueView.setText( getString(R.string.coupon_recharge_string_tips,rechargeValue) +"%");
		}
		
	}
	
	private void initDeviceInfo() {
		//初始化获取手机信息
		localMac = MeshowUtil.getMacAddress2();
		if (localMac != null) {
			// Strips the separators, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
			localMac = localMac.replaceAll(":", "");
		}
		localImei = MeshowUtil.getDeviceId2();			
		localIp = MeshowUtil.getLocalIpAddress();	
		StringTokenizer st = new StringTokenizer(localIp, ".");
		String middleVal = "";
		localIp = "";
		while(st.hasMoreElements()) {
			middleVal = (String) st.nextElement(); 
			if (middleVal.length() == 1) {
				middleVal = "00" + middleVal;
			} else if (middleVal.length() == 2) {
				middleVal = "0" + middleVal;
			} 
			localIp += middleVal;
		}	
	}
	
	private void getPreferential() {
		// Does nothing with no network or while the activity is finishing, so no dialog is shown
		// that would never be dismissed.
		if((MeshowUtil.getNetworkType(this) <= 0) || this.isFinishing()){
			return;
		}
		
		//初始化对话框
		mProgress = MeshowUtil.showProgressDialog(this, getString(R.string.payment_getting_promotion), false);
		mProgress.setCanceledOnTouchOutside(false);
		
		final ServerTask task = HttpManager.getInstance().requestPromotion(); 
		
		// Only a non-null task is registered; the reply still comes back through `onMsg`.
		if(task != null){
			mTaskManager.addCallback(task);
		}
	}
	
	/**
	 * 联通支付初始化
	 */
	private void initUniPay() {
		String company =  this.getString(R.string.company_name);
		String product = this.getString(R.string.app_name);
		String phone = this.getString(R.string.kk_company_phone);
		// Registers the app with the SDK using the constants above and resource strings;
		// `setBaseInfo` and `pay` in `onGetOrder` rely on this having run.
		Utils.getInstances().init(this, appId, cpCode, cpId, company, phone, product, null);
	}

	/**
	 * 初始化金钱选项列表
	 */
	private void initOptionList() {
		fillMoneyNumber=new FillMoneyOptions(this);
		itemGridView=(GridView)findViewById(R.id.set_money_number_chinau);
		String[] options_value1 = this.getResources().getStringArray(R.array.pay_unioncom_option_values);
		// Binds each option's "number" entry to `numberitem`, with the values from the
		// `pay_unioncom_option_values` array passed alongside.
		itemGridView.setAdapter(new OptionGridAdapter(this,fillMoneyNumber.getUnionComOptions(),
				new String[]{"number"},
				new int[]{R.id.numberitem},
				null,
				options_value1));
		itemGridView.setOnItemClickListener(new UnicomPayItemClickListener(this));
	}

	private void dismissProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
			// Nulling the field makes a repeat call a no-op and lets `onNext` open a new dialog
			// safely.
			mProgress = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey = null;
		}
		// Runs after the listener has been removed from `MessageBus`.
		mTaskManager.startDispatch();
	}
	
	private void initViews() {
		((TextView) this.findViewById(R.id.kk_title_text))
				.setText(R.string.fill_money_chinaunicom);

		((ImageView) this.findViewById(R.id.left_bt))
				.setOnClickListener(new ChinaUnicomFinishListener(this));

		this.findViewById(R.id.right_bt).setVisibility(View.GONE);
		final TextView rightTv = (TextView) this
				.findViewById(R.id.right_bt_text);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setWidth((int) (64 * AppPaths.density));
		rightTv.setText(this.getString(R.string.next));

		rightTv.setOnClickListener(new ChinaUnicomNextListener(this));

		((TextView) this.findViewById(R.id.account)).setText(UserManager
				.getInstance().getAccount());
		
		final TextView leftMoneyTV = (TextView) findViewById(R.id.left_money);
		mHintTextView = (TextView) findViewById(R.id.fill_money_hint);
		TextView payStrTV = (TextView) findViewById(R.id.money_str);
		
		// In top-up mode the current balance is shown. In game mode the game info replaces it, and
		// the balance row is hidden.
		if (TextUtils.isEmpty(msAppid)) {
			final String language = this.getResources().getConfiguration().locale
					.getLanguage();
			// In Chinese there is no space between the number and the currency unit; other
			// languages get one.
			final boolean isZh = language.equals("zh");
			leftMoneyTV.setText(MeshowUtil.formatNumber(UserManager.getInstance()
					.getMoney()) 
					+ (isZh ? "" : " " )
					+ this.getString(R.string.kk_money));
			mHintTextView.setText(R.string.set_fill_money_unicom);
		} else {
			if (TextUtils.isEmpty(msGameInfo)) {
				payStrTV.setVisibility(View.GONE);
			} else {
				payStrTV.setText(msGameInfo);
			}
			leftMoneyTV.setVisibility(View.GONE);
			
			if (miGameAmount > 0) {
				// With a fixed game amount nothing can be chosen, so the hint and the custom
				// amount layout are hidden.
				mHintTextView.setVisibility(View.INVISIBLE);
				findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
			} else {
				mHintTextView.setText(getString(R.string.set_money_else_hint));
			}
		}
		
		mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);
	}

	/**
	 * 点击后的处理
	 */
	final void onNext() {
		dismissProgress();// 初始化对话框关闭
		// For this APK source the method returns without sending any request.
		if ("109".equals(MeshowUtil.getApkSourceOrDefault(this))) {			
			return;
		}

		// A fixed game amount overrides any amount chosen in the grid.
		if (miGameAmount > 0) {
			miPayMoney = miGameAmount;
		}
		if (miPayMoney <= 0) {
			MeshowUtil.showToast(this, R.string.set_money_else_hint);
		} else {
			// 初始化对话框
			if (!this.isFinishing()) {
				mProgress = MeshowUtil.showProgressDialog(this, getString(R.string.payment_getting_order), true);
				mProgress.setCanceledOnTouchOutside(false);
				mProgress.setCancelable(false);
			}
			// The amount is multiplied by 100 before sending, for example 30 becomes 3000;
			// `onGetOrder` divides the returned amount by 100 again.
			final ServerTask task = HttpManager.getInstance().requestUnicomInfo(miPayMoney * 100, miRoomId,
					localIp, localImei, localMac, vacCode,couponId,msAppid, msOpenOrderId);

			if (task != null) {
				mTaskManager.addCallback(task);
			}
		}
	}

	@Override
	public void onMsg(AppMessage msg) {
		final int rc = msg.getRc();
		// The result-code checks come before the message-type checks. A message with these codes
		// goes to no type handler; only the expired-login code dismisses the progress dialog here.
		if (msg.getRc() == 30001005) {
			dismissProgress();
			if (!this.isFinishing()) {
				MeshowUtil.showOnceDialog(this, getString(R.string.app_name),
						getString(R.string.kk_error_http_invalid_token), false);
			}
		} else if (rc == REACH_EVERYDAY_QUOTA) {
			Toast.makeText(this, R.string.kk_fill_money_chinaunicom_quota, Toast.LENGTH_SHORT).show();
		} else if (msg.getMessageType() == 10005014) {
			onGetPromotion(msg);
		} else if (msg.getMessageType() == 409) {
			onGetOrder(msg);
		} else if (msg.getMessageType() == 10005903) {
			queryOrder(msg);
		}
	}
	
	/** 获取优惠 */
	private void onGetPromotion(AppMessage msg) {

		dismissProgress();

		if (msg.getRc() == 0) {
			String preferential = (String) msg.getData();
			if (!TextUtils.isEmpty(preferential) && mPreferentalTV != null) {
				mPreferentalTV.setText(preferential);
			}
		}
	}

	/** 获取订单 */
	private void onGetOrder(AppMessage msg) {
		dismissProgress();
		if (msg.getRc() == 0) {
			try {
				// The reply carries the order id in HParam and the SDK callback in LParam; the
				// callback is passed to `setBaseInfo` before `pay` is called.
				orderId = msg.getHParam();
				callBack = msg.getLParam();
				// 分->元
				Integer amount = ((Integer) msg.getData()) / 100;
				String unicomPayProps = this.getResources().getString(
						R.string.unicom_pay_props);
				// For example, an amount of 30 gives "18000" followed by the `unicom_pay_props`
				// string.
				String payProps = amount * 600 + unicomPayProps;
				boolean isDualCard = MeshowUtil.isSpecialUserTwo();
				Utils.getInstances().setBaseInfo(this, true, isDualCard,
						callBack);
				// The user id is passed to the SDK as the payment sign.
				String paySign = Long.toString(UserManager.getInstance().getUserId());

				Utils.getInstances().pay(this, vacCode, customCode, payProps,
						amount.toString(), orderId, paySign,
						Utils.VacMode.single, new UnicomPayResultListener(this));
			} catch (Exception e) {
				// A failed cast of the reply data or any SDK exception ends here and shows a
				// generic error toast.
				e.printStackTrace();
				MeshowUtil.showToast(this, R.string.payment_unknown_error);
			}
		} else if (msg.getRc() == 103) {
			MeshowUtil.showToast(this, R.string.payment_get_order_failed);
		} else if (msg.getRc() == 504_0151) {
			// The underscore is only a digit separator in the literal 5040151.
			MeshowUtil.showLongToast(this, this
					.getString(R.string.payment_get_order_failed_limit_actor));
		} else if (msg.getRc() == 103) {
			MeshowUtil.showToast(this, R.string.payment_get_order_failed);
		} else {
			MeshowUtil.showToast(this,
					R.string.payment_get_order_failed_network);
		}
	}

	/**
	 * 向服务器查询订单充值是否成功
	 */
	private void queryOrder(AppMessage msg) {
		dismissProgress();// 关闭对话框
		
		Intent intent = new Intent();
		
		if (msg.getRc() == 0) {
			int status = msg.getILParam(); // 状态码: 1/充值成功,0/充值失败,2/取消充值
			// HParam holds the server-side balance after the recharge.
			long money = Long.valueOf(msg.getHParam()); // 余额
			
			if (status == STATUS_SUCCESS) {
				// The local balance is only ever raised, never lowered, by this reply.
				if (UserManager.getInstance().getMoney() < money) {
					UserManager.getInstance().setMoney(money);
				}
				
				if (TextUtils.isEmpty(msAppid)) {
					int rechargeTime = UserManager.getInstance().getRechargeCouponCount();
					// One recharge coupon use is taken only when a coupon rate was passed in and
					// the stored count is not zero.
					if (rechargeValue!=0 && rechargeTime!=0){
						UserManager.getInstance().setRechargeCouponCount(rechargeTime-1);
					}
				} else {
					// 通知CP游戏充值成功
					intent.setAction("game.external.code.pay.result");
					intent.putExtra("kk_appid", msAppid);
					intent.putExtra("params", msOpenOrderId);
					this.sendBroadcast(intent);
					LogUtil.logInfo(TAG, "send result to game.");
				}
				MeshowUtil.showToast(this, R.string.kk_fill_money_success);
				this.setResult(RESULT_OK);
				this.finish();
			} else if (status == STATUS_FAILURE
					&& mQueryOrderQuantity == GET_MONEY_FIRST_FAILED) {

				payTip(R.string.kk_fill_money_retry,
						R.string.kk_get_meshow_money_refresh,
						GET_MONEY_SECOND_FAILED);

			} else {
				MeshowUtil.showToast(this, R.string.kk_pay_failed);
			}
		} else if (msg.getRc() == 91
				&& mQueryOrderQuantity == GET_MONEY_FIRST_FAILED) {
			payTip(R.string.kk_fill_money_retry,
					R.string.kk_get_meshow_money_refresh, GET_MONEY_SECOND_FAILED);

		} else if (msg.getRc() == 91
				&& mQueryOrderQuantity == GET_MONEY_SECOND_FAILED) {

			// This final dialog only informs the user; its button does nothing further here.
			final MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(
					this);
			dialogBuilder.setTitle(this.getResources().getString(
					R.string.app_name));
			dialogBuilder.setMessage(this.getResources().getString(
					R.string.kk_get_meshow_money_failed));
			dialogBuilder.setPositiveButton(R.string.kk_know,
					new EmptyDialogClickListener(this));
			dialogBuilder.create().show();
		} else {
			MeshowUtil.showToast(this, R.string.kk_fill_money_network_falied);
		}
	}

	private void payTip(final int buttonText, final int IDS_Text, final int responseCode) {
		// The new stage is stored before the dialog opens, so the reply to any retry started from
		// `PayWaitDialogListener` is judged against the second stage.
		mQueryOrderQuantity = responseCode;
		final MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(this);
		dialogBuilder.setTitle(this.getResources().getString(R.string.app_name));
		dialogBuilder.setMessage(this.getResources().getString(IDS_Text));
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(buttonText, new PayWaitDialogListener(this));
		dialogBuilder.create().show();
	}
}
