/*
 * Runs a Payeco payment. It fixes an amount, asks the server for an order, turns the reply into an
 * UpPay XML request and starts the Payeco plugin activity with it. The amount is a fixed game
 * amount from the Intent, which is submitted at once from onCreate, or else a value typed or
 * picked from a preset grid. Server replies reach onMsg through MessageBus and are handled by
 * message type: promotion text, order, and balance. A non-empty app id marks an external game
 * payment, for which no promotion is requested.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.xmpp.parser.NumberParser;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.fillmoney.payeco.UpPay;
import com.galmeto.meshow.fillmoney.payeco.XmlTool;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.UserProfile2;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

public class PayecoActivity extends Activity implements MessageListener {
	static final String TAG = PayecoActivity.class.getSimpleName();
	private FillMoneyOptions fillMoneyNumber;

	private TextView mPreferentalTV;
	long miRoomId;
	
	// payeco
	public final static String PAYECO_PLUGIN_PAYEND_ACTION = "com.merchant.android.miluo.kktv";
	// 支付页面跳转定义成常量
	private final static String KK_APPID = "kk_appid";
	private final static String KK_ORDERID = "kk_orderId";
	private final static String GAME_AMOUNT = "game_amount";
	private final static String GAME_INFO = "game_info";
	String msAppid;
	String msOpenOrderId;
	/**
	 * Fixed amount supplied by a calling game; above zero it replaces user input, hides the custom
	 * input and triggers onNext straight from onCreate.
	 */
	private int miGameAmount;
	private String msGameInfo;
	EditText mCustomPayEdit;
	/**
	 * Last amount accepted in onNext, kept so the inner result receiver can add it to the local
	 * balance; the request and the receiver both scale it by 100.
	 */
	private int miPayMoney;// 充值金额
	private int rechargeValue=0;
	private int couponId=0;
	//获取金额回调失败次数
	private int miFileType = GET_MONEY_FIRST_FAILED;
	/**
	 * Balance-check state: miFileType starts at the first-failure value and moves to the second
	 * after one uncredited balance reply, which changes the dialog onMsg shows.
	 */
	private static final int GET_MONEY_FIRST_FAILED = 119;
	private static final int GET_MONEY_SECOND_FAILED = 120;
	private ResponseDispatcher mTaskManager =  new ResponseDispatcher();
	private CustomProgressDialog progressDialog;
	private TextView couponTextTitleView;
	private TextView couponTextValueView;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.kk_payeco_layout);
		// Registered first so replies to the promotion request and to an immediate onNext reach
		// onMsg.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		
		msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
		miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
		msGameInfo = getIntent().getStringExtra(GAME_INFO);
		// initViews must run before initOptionList, which passes mCustomPayEdit to the grid
		// adapter, and that field is assigned in initViews.
		initViews();
		//do not initial the GridView when payed by SDK
		if(miGameAmount <= 0){
			initOptionList();
		}
		
		
		//充值优惠
		miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		// Promotion text is fetched only for an in-app recharge and only when getNetworkType
		// reports a value above zero.
		if(TextUtils.isEmpty(msAppid) && MeshowUtil.getNetworkType(this) > 0){
			if(!isFinishing()){
				showProgressDialog(R.string.payment_getting_promotion);
			}
			ServerTask task = HttpManager.getInstance().requestPaymentPromotion();
			if (task != null) {
				mTaskManager.addCallback(task);
			}
		}
		initCouponView();
		// A fixed game amount needs no user input, so the order is requested right away.
		if(miGameAmount > 0){
			onNext();
		}
	}
	
	private void initCouponView(){
		couponTextTitleView = (TextView)findViewById(R.id.coupon_str);
		couponTextValueView = (TextView)findViewById(R.id.left_coupon);
		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);		
		// Zero means no coupon, and both coupon views are hidden. Otherwise the discount is shown
		// with a percent sign, e.g. 5 becomes the formatted tip followed by "%".
		if(rechargeValue==0){
			couponTextTitleView.setVisibility(View.GONE);
			couponTextValueView.setVisibility(View.GONE);
		}else{
			couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips,rechargeValue)+"%");
		}
	}

	
	//初始化Gridview
	private void initOptionList(){
		fillMoneyNumber = new FillMoneyOptions(this);
		moneyMumber = (GridView) findViewById(R.id.set_money_number_payeco);//预置金额
		// The adapter and the item click listener both receive this same preset array.
		String[] moneyMumbers = getResources().getStringArray(R.array.payeco_card_values);//预置金额item
		int[] to = { R.id.numberitem};
		String[] from = { "number" };
		OptionGridAdapter dataSource = new OptionGridAdapter(this
				, fillMoneyNumber.getPayecoOptions()
				, from
				, to
				, mCustomPayEdit
				, moneyMumbers);
		moneyMumber.setAdapter(dataSource);
		moneyMumber.setOnItemClickListener(new PayecoPresetItemListener(this, moneyMumbers));
	}
	
	private void showProgressDialog(int resId) {
		// Each call puts a fresh dialog in the field, so callers dismiss the current one first;
		// otherwise it would stay on screen with no reference left to it.
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setMessage(getResources().getString(resId));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	private  void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			progressDialog = null;
		}
	}
	
	private String mCallbackKey;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded so the listener key is removed only once and then cleared.
		if(mCallbackKey!=null)
		{
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey=null;
		}
		// Matches the registerReceiver call in initViews, which onCreate calls.
		unregisterReceiver(mPayecoPayEndReceiver);
		mTaskManager.startDispatch();
	}



	private void initViews() {
		// 注册支付完成广播
		mPayecoPayEndReceiver = new com.galmeto.meshow.fillmoney.PayecoResultReceiver(this, (byte) 0);
		// The PayecoResultReceiver from this package is built and registered before any order can
		// be placed, filtered on the same action that initOrder puts into every order.
		IntentFilter t_payeco_IntentFilter = new IntentFilter();
		t_payeco_IntentFilter.addAction(PAYECO_PLUGIN_PAYEND_ACTION);
		registerReceiver(mPayecoPayEndReceiver, t_payeco_IntentFilter);

		TextView t_title = (TextView) findViewById(R.id.kk_title_text);
		t_title.setText(R.string.fill_money_payeco);

		ImageView bt_close = (ImageView) findViewById(R.id.left_bt);
		bt_close.setOnClickListener(new PayecoCloseListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		TextView bt_fill = (TextView) findViewById(R.id.right_bt_text);
		bt_fill.setVisibility(View.VISIBLE);
		bt_fill.setWidth((int) (64 * AppPaths.density));
		bt_fill.setText(getString(R.string.next));
		bt_fill.setOnClickListener(new PayecoNextListener(this));

		mCustomPayEdit = (EditText) findViewById(R.id.custom_pay_edit);

		// 账户
		TextView textView2 = (TextView) findViewById(R.id.account);
		textView2.setText(UserManager.getInstance().getNickname());

		TextView tv_now_money = (TextView) findViewById(R.id.left_money);
		
		mHintTextView = (TextView) findViewById(R.id.fill_money_hint);
		TextView tv_moneySign = (TextView) findViewById(R.id.money_str);
		
		if(TextUtils.isEmpty(msAppid)){		
			// Chinese locales get no space between the balance and the currency word; other
			// locales get one space.
			boolean s_zh = getResources().getConfiguration().locale.getLanguage().equals("zh");
			tv_now_money.setText(new StringBuilder().append(MeshowUtil.formatNumber(UserManager.getInstance().getMoney())).append(s_zh ? "" : " ").append(getString(R.string.kk_money)).toString());
			mHintTextView.setText(R.string.set_fill_money);
		} else {
			// Game payment: the balance is hidden, and the sign label shows the game info, or is
			// hidden when there is none.
			if (TextUtils.isEmpty(msGameInfo)) {
				tv_moneySign.setVisibility(View.GONE);
			} else {
				tv_moneySign.setText(msGameInfo);
			}
			tv_now_money.setVisibility(View.GONE);
			// With a fixed game amount, the hint and the custom input become INVISIBLE and keep
			// their layout space.
			if (miGameAmount > 0) {
				mHintTextView.setVisibility(View.INVISIBLE);
				findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
			}else {
				mHintTextView.setText(getString(R.string.set_money_else_hint));
			}
		}
		
		mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);
	}
	
	private TextView mHintTextView;
	private GridView moneyMumber;
	

	/**
	 * 下一步，验证充值金额并提交
	 */
	final void onNext() {

		//109渠道不充值
        if ("109".equals(MeshowUtil.getApkSourceOrDefault(this))) {
			return;
		}

		// The amount comes from the fixed game amount, else from the typed value, and is sent
		// multiplied by 100: 50 entered is sent as 5000.
		if (miGameAmount > 0) {
			miPayMoney = miGameAmount;
		} else {
			String payMoney = mCustomPayEdit.getText().toString();

			if (TextUtils.isEmpty(payMoney)) {
				MeshowUtil.showToast(this, R.string.set_money_else_hint);
				return;
			}

			// Any text that parses to zero or below is rejected with the same hint toast as empty
			// input.
			int iPayMoney = NumberParser.parseInt(payMoney);
			if (iPayMoney <= 0) {
				MeshowUtil.showToast(this, R.string.set_money_else_hint);
				return;
			}

			miPayMoney = iPayMoney;
		}
		
		// Clears the promotion dialog from onCreate, if it is still showing, before the order
		// dialog takes over the field.
		dismissProgressDialog();
		if(!isFinishing()){
			showProgressDialog(R.string.payment_getting_order);
		}
		
		/* 获取订单 */
		ServerTask task = HttpManager.getInstance().requestUnionPayInfo( miPayMoney * 100, miRoomId, couponId, msAppid, msOpenOrderId, msGameInfo);
		if (task != null) {
			mTaskManager.addCallback(task);
		}
	}
		
	/**
	 * 创建订单
	 * 
	 * @param msg 服务器返回的订单信息
	 * @return
	 */
	private UpPay initOrder(Object msg) {
		// The order reply's data must be a UserProfile2; any other type throws here, and onMsg
		// catches that and shows the unknown-error toast.
		UserProfile2 userProfile = (UserProfile2) msg;
		UpPay order = new UpPay();
		order.setRequestType("UpPay.Req");
		// The request type and the broadcast action are fixed; the other fields are copied from
		// the reply.
		order.setBroadcastAction(PAYECO_PLUGIN_PAYEND_ACTION);

		order.setWebsite(userProfile.getWebsite());
		order.setCountry(userProfile.getCountry());
		order.setAvatarUrl(userProfile.getAvatarUrl());
		order.setSignature(userProfile.getSignature());
		order.setPhone(userProfile.getPhone());
		order.setGender(userProfile.getGender());
		order.setBirthday(userProfile.getBirthday());
		order.setCompany(userProfile.getCompany());
		order.setAddress(userProfile.getAddress());
		order.setEmail(userProfile.getEmail());

		return order;
	}
	
	private com.galmeto.meshow.fillmoney.PayecoResultReceiver mPayecoPayEndReceiver;

	@Override
	public void onMsg(AppMessage p_msg) {
		
		// Token expiry is tested before the message type, so it takes priority for any message
		// carrying that code.
		if (p_msg.getRc() == 30001005) {// 登录凭证失效
			dismissProgressDialog();
			if(!isFinishing())
				MeshowUtil.showOnceDialog(PayecoActivity.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
		}	else if (p_msg.getMessageType() == 10005014) {// 充值优惠信息
			dismissProgressDialog();
			// The promotion text replaces the view's text only on success with a non-empty result.
			if(p_msg.getRc() == 0){
				String result = (String)p_msg.getData();
				if(!TextUtils.isEmpty(result)){
					if(mPreferentalTV!=null)
						mPreferentalTV.setText(result);
				}
			}
		} else if (p_msg.getMessageType() == 413) {// 订单
			dismissProgressDialog();
			if (p_msg.getRc() == 0) {

				// A failure while building the XML or starting the plugin becomes a generic error
				// toast.
				try {
					UpPay payOrder = initOrder(p_msg.getData());
					String upOrderString = XmlTool.toXml(payOrder);
					
					Intent t_intent = new Intent(this,PayecoPluginLoadingActivity.class);
					t_intent.putExtra("upPay.Req", upOrderString);
					startActivity(t_intent);
					
				} catch (Exception e) {
					MeshowUtil.showToast(this, R.string.payment_unknown_error);
				}
			} else if (p_msg.getRc() == 5040150) {
				MeshowUtil.showLongToast(this, getString(R.string.payment_get_order_failed_limit_amount, p_msg.getILParam()));
			} else if (p_msg.getRc() == 5040151) {
				MeshowUtil.showLongToast(this, getString(R.string.payment_get_order_failed_limit_actor));
			} else if (p_msg.getRc() == 103) {
				MeshowUtil.showToast(this, R.string.payment_get_order_failed);
			} else {
				MeshowUtil.showToast(this, R.string.payment_get_order_failed_network);
			}
		} else if (p_msg.getMessageType() == 10005030) {// 余额
			dismissProgressDialog();
			LogUtil.logInfo(TAG, "msg.getStrHParam()==" + p_msg.getHParam());
			LogUtil.logInfo(TAG, "setting money==" + UserManager.getInstance().getMoney());
			boolean isZero = true;
			// A recharge counts as credited only when the server balance exceeds the local one.
			// For example, with a local balance of 1000, a server value of "1500" updates the
			// balance to 1500 and finishes, while "1000" or an unparsable value leaves isZero
			// true.
			if(p_msg.getRc() == 0 && !TextUtils.isEmpty(p_msg.getHParam())){
				//服务器返回的余额大于本地余额时才算充值到账
				try {
					long hParam = Long.parseLong(p_msg.getHParam());
					if(UserManager.getInstance().getMoney() < hParam){
						UserManager.getInstance().setMoney(hParam);
						MeshowUtil.showToast(this, R.string.kk_fill_money_success);
						isZero = false;
						setResult(RESULT_OK);
						finish();
						// finish() only schedules the close, so the coupon count is still lowered
						// here when a coupon discount applied and the count is nonzero.
						int couponCount = UserManager.getInstance().getCouponCount();
						if(rechargeValue!=0 && couponCount!=0){//代金卷充值：充值成功后减一
							UserManager.getInstance().setCouponCount(couponCount-1);
						}
					}
				}  catch (NumberFormatException e) {
					LogUtil.logError(TAG, e.getMessage());
				}
			} 
			// The first uncredited reply shows a dialog with a refresh button and moves the state
			// on. Every later one shows the balance-failure dialog, because the state stays at the
			// second value.
			if(isZero && miFileType == GET_MONEY_FIRST_FAILED){
				miFileType = GET_MONEY_SECOND_FAILED;
				MessageDialogBuilder builder2 = new MessageDialogBuilder(this);
				builder2.setTitle(getResources().getString(R.string.app_name));
				builder2.setMessage(getResources().getString(R.string.kk_fill_money_success));
				builder2.setCancelable(false);
				builder2.setPositiveButton(R.string.kk_fill_money_refresh, new PayecoRoomRefreshListener(this));
				builder2.create().show();
				
				
			}else if(isZero && miFileType == GET_MONEY_SECOND_FAILED){
				
				
				MessageDialogBuilder builder = new MessageDialogBuilder(this);
				builder.setTitle(getResources().getString(R.string.app_name));
				builder.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
				builder.setPositiveColor(getResources().getColor(R.color.kk_standard_green));
				builder.setPositiveButton(R.string.kk_s_i_know, new PayecoEmptyDialogListener(this));
				builder.create().show();
				
				
			}
		}
	}
	
	/**
	 * Checks the action, then treats a thl.result extra containing "0000" as success. A game
	 * payment broadcasts the app id and order id and finishes. Otherwise miPayMoney times 100 is
	 * added to the local balance, so 10 added to 500 gives 1500, and the method returns before the
	 * failure toast.
	 */
	private class PayecoResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(PAYECO_PLUGIN_PAYEND_ACTION)) {
				final String resultFromPayeco = intent.getStringExtra("thl.result");
				if (resultFromPayeco.contains("0000")) {//支付成功
					if(!TextUtils.isEmpty(msAppid)){
						Intent intent2 = new Intent("game.external.code.pay.result");
						intent2.putExtra(KK_APPID,msAppid);//APPID
						intent2.putExtra("params",msOpenOrderId);
						//发广播通知游戏
						sendBroadcast(intent2);
						LogUtil.logInfo(TAG, "send result to game.");
						PayecoActivity.this.setResult(RESULT_OK);
						finish();
					}else{
						// 支付成功后，更新本地余额
						long lastMonty = UserManager.getInstance().getMoney();
						lastMonty += miPayMoney * 100;
						UserManager.getInstance().setMoney(lastMonty);
						return;
					}
				}
				MeshowUtil.showToast(PayecoActivity.this, R.string.payment_failed);
			}
		}
	}

}
