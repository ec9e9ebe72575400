/*
 * Recharge screen that pays through WeChat in one of two modes: a normal account top-up, where the
 * user picks or types an amount, or a game order. The game order's app id, order id, amount and
 * info come from the launch intent or, when absent there, from values saved in UserManager. onNext
 * turns the amount into an order request, and replies return through the MessageBus to onMsg.
 * There, message type 415 carries a PayReq that orderResult sends to WeChat. WeChat's answer
 * reaches onResp, which broadcasts the result in game mode or asks the server again in top-up mode
 * so refMoney can confirm the balance.
 */
package com.galmeto.meshow.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.xmpp.parser.NumberParser;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.fillmoney.FillMoneyOptions;
import com.galmeto.meshow.fillmoney.OptionGridAdapter;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements MessageListener, IWXAPIEventHandler
{ 
	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
	
	/**
	 * Values of miFileType, the failure state that refMoney uses to choose between its two
	 * dialogs.
	 */
	private static final int GET_MONEY_FIRST_FAILED = 119;
	private static final int GET_MONEY_SECOND_FAILED = 120;
	
	private TextView mPreferentalTV;

	/**
	 * Coupon percentage from the intent; 0 hides the coupon views and also stops refMoney from
	 * reducing the coupon count.
	 */
	private int rechargeValue = 0;
	/**
	 * Coupon id sent with every order request.
	 */
	private int couponId = 0;
	
	
    private IWXAPI api;
    private ProgressDialog mProgressDialog;
    
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();

    private static final String GAME_INFO = "game_info";
    private int miGameAmount;
    private String msGameInfo;
    private static final String KK_APPID = "kk_appid";
    private static final String KK_ORDERID = "kk_orderId";
    private static final String GAME_AMOUNT = "game_amount";
    private String msAppid;
    private String msOpenOrderId;
    
    private FillMoneyOptions fillMoneyNumber;
    private TextView mHintTextView;
    private TextView couponTextTitleView;
    private TextView couponTextValueView;
    
    private int miFileType = GET_MONEY_FIRST_FAILED;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_wechatpay_layout);
		
		// Registers for MessageBus callbacks before any request is sent, so order, promotion and
		// balance replies reach onMsg; the key is removed in onDestroy.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
		miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
		msGameInfo = getIntent().getStringExtra(GAME_INFO);
		
		// An empty app id in the intent falls back to the stored game order, so a launch without
		// these extras keeps game mode; a present app id overwrites the stored values.
		if(TextUtils.isEmpty(msAppid)){
			msAppid = UserManager.getInstance().getGameAppId();
			msOpenOrderId = UserManager.getInstance().getGameOrderId();
			miGameAmount = UserManager.getInstance().getGameAmount();
			msGameInfo = UserManager.getInstance().getGameInfo();
		}else {
			UserManager.getInstance().setGameAppId(msAppid);
			UserManager.getInstance().setGameOrderId(msOpenOrderId);
			UserManager.getInstance().setGameAmount(miGameAmount);
			UserManager.getInstance().setGameInfo(msGameInfo);
		}
		
		LogUtil.logInfo(TAG, "weixin get appid="+msAppid);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		
    	// Lets the SDK read the launch intent, so a WeChat reply arriving as the launch intent is
    	// dispatched to onResp.
    	api.handleIntent(getIntent(), this);
    	
    	// initViews must run first because it sets mCustomPayEdit, which initOptionList hands to
    	// the grid adapter and onNext reads.
    	initViews();
    	if (miGameAmount <= 0)
    		initOptionList();
    	initCouponView();
    	// The promotion text is requested only in top-up mode, and only when getNetworkType
    	// reports a network (above 0).
    	if(TextUtils.isEmpty(msAppid) && MeshowUtil.getNetworkType(this) > 0){
	    	if(!isFinishing())
	    		showProgressDialog(R.string.payment_getting_promotion);
	    	ServerTask task = HttpManager.getInstance().getPromotionTask();
	    	if(task != null)
	    		mTaskManager.addCallback(task);
    	}
    	// A fixed game amount skips the amount screen and submits the order at once.
    	if (miGameAmount > 0)
    		onNext();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
    	// WeChat's payment reply comes back as a new intent; handleIntent calls onResp with it.
    	api.handleIntent(intent, this);
	}
	
	private void initViews(){
		
		TextView titleView = (TextView)findViewById(R.id.kk_title_text);
		titleView.setText(R.string.fill_money_wechat);
		ImageView leftBt = (ImageView)findViewById(R.id.left_bt);
		leftBt.setOnClickListener(new ActivityFinishListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		TextView rightBt = (TextView)findViewById(R.id.right_bt_text);
		rightBt.setVisibility(View.VISIBLE);
		// 64 density-independent units converted to pixels, e.g. 128 px at density 2.0.
		rightBt.setWidth((int) (64 * AppPaths.density));
		rightBt.setText(getString(R.string.next));
		
		rightBt.setOnClickListener(new NextClickListener(this));
		
		mCustomPayEdit = (EditText) findViewById(R.id.custom_pay_edit);
		
		
		((TextView)findViewById(R.id.account)).setText(UserManager.getInstance().getAccountName());
		
		TextView leftMoney = (TextView) findViewById(R.id.left_money);
		mHintTextView = (TextView)findViewById(R.id.fill_money_hint);
		TextView moneyStr = (TextView)findViewById(R.id.money_str);
		
		if(TextUtils.isEmpty(msAppid)){
			boolean isUTurn = true;
			// Languages other than Chinese get a space between the number and the currency word.
			String locale = getResources().getConfiguration().locale.getLanguage();
			if (locale.equals("zh"))
				isUTurn = false;
			leftMoney.setText(MeshowUtil.formatNumber(UserManager.getInstance().getMoney()) +
					(isUTurn ? " " : "") + getString(R.string.kk_money));
			
			mHintTextView.setText(R.string.set_fill_money);
		}else{
			if (TextUtils.isEmpty(msGameInfo))
				moneyStr.setVisibility(View.GONE);
			else
				moneyStr.setText(msGameInfo);
			
			leftMoney.setVisibility(View.GONE);
			// A fixed amount needs no input, so the hint and the custom amount field are hidden.
			if (miGameAmount > 0) {
				// INVISIBLE hides the views but keeps their layout space.
				mHintTextView.setVisibility(View.INVISIBLE);
				findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
			}
			else 
				mHintTextView.setText(getString(R.string.set_money_else_hint));
		}
		
		mPreferentalTV = (TextView)findViewById(R.id.fill_preferential);
	}
	
	private void initCouponView(){
		couponTextTitleView = (TextView)findViewById(R.id.coupon_str);
		couponTextValueView = (TextView) findViewById(R.id.left_coupon);
		rechargeValue=getIntent().getIntExtra("rechargeValue", 0);
		couponId=getIntent().getIntExtra("couponId", 0);
		if(rechargeValue ==0){
			couponTextTitleView.setVisibility(View.GONE);
			couponTextValueView.setVisibility(View.GONE);
		}else{
			// The percent sign is appended after the formatted tip, so a value of 10 shows the tip
			// text for 10 followed by %.
			couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips, rechargeValue)+"%");
		}
		
	}
	
	private int miPayMoney;
	private void initOptionList(){
		fillMoneyNumber= new FillMoneyOptions(this);
		moneyMumber = (GridView) findViewById(R.id.set_money_number_wechat);
		String[] from = { "number" };
		int[] to = { R.id.numberitem };
		OptionGridAdapter payOptionAdapter;
		String[] optionsSequence=WXPayEntryActivity.this.getResources().getStringArray(R.array.wechat_card_values);
		payOptionAdapter = new OptionGridAdapter(this, fillMoneyNumber.getWechatOptions(), from, to,mCustomPayEdit,optionsSequence);
		moneyMumber.setAdapter(payOptionAdapter);
		// The same optionsSequence array feeds the adapter and the click listener, so a grid
		// position maps to the amount string shown at that position.
		moneyMumber.setOnItemClickListener(new AmountItemClickListener(this, optionsSequence));

	}
	
    private void showProgressDialog(int resId) {
        //loading
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(resId));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }
	
    /**
     * Does nothing when no dialog is held; clearing the field lets submitOrd and onMsg call this
     * without checking first.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
	
	EditText mCustomPayEdit;
	long miRoomId;
	
	private GridView moneyMumber;
	
	final void onNext(){
		// no payment for channel 109
		if ("109".equals(MeshowUtil.getApkSourceOrDefault(this)))
			return;
		// Game mode uses the fixed amount. Otherwise the typed text must parse to a positive
		// number; empty or non-positive input stops with a hint toast.
		if (miGameAmount > 0) {
			miPayMoney = miGameAmount;
		}else{
			String cutomizePayStr = mCustomPayEdit.getText().toString();
			int customizePay = 0;
			if (TextUtils.isEmpty(cutomizePayStr)) {
				MeshowUtil.showToast(this, R.string.set_money_else_hint);
				return;
			}
			customizePay = NumberParser.parseInt(cutomizePayStr);
			
			if (customizePay <= 0) {
				MeshowUtil.showToast(this, R.string.set_money_else_hint);
				return;
			}
			
			miPayMoney = customizePay;
			
		}
		submitOrd();
	}
	
	private void submitOrd(){
    	if (MeshowUtil.getNetworkType(this) == 0){
			MeshowUtil.showToast(this, R.string.payment_get_order_failed_network);
		}else{
            // Registers the app before each order, and replaces any open progress dialog so the
            // field refers to the newest one.
            api.registerApp("YOUR_WECHAT_APP_ID");
            dismissProgressDialog();
            if(!isFinishing())
            	showProgressDialog(R.string.payment_getting_order);
            // The amount is sent multiplied by 100, e.g. 50 becomes 5000, along with the room,
            // coupon and game order ids.
            ServerTask task = HttpManager.getInstance().requestWeChatPayInfo(miPayMoney*100, miRoomId, couponId, msAppid, msOpenOrderId);
        	if(task != null)
				mTaskManager.addCallback(task);
		}
		
	}
	
    @Override
    public void onReq(BaseReq req) {
    	Log.i(TAG,"wechat requeest!");
    	
    }

    @Override
    public void onResp(BaseResp resp) {
    	Log.i(TAG,"pay result!---resp.errCode"+resp.errCode);
    	// pay response
    	if(resp.getType() == 5){
    		switch(resp.errCode) {
    		case 0:
    			//success
    			if (TextUtils.isEmpty(msAppid)){
    				showProgressDialog(R.string.unionpay_is_success_get_meshow_money);
    				HttpManager.getInstance().requestOnlineState(miRoomId);
    				Log.i(TAG,"pay is success，ref money");
    			}else {
    				Intent intent = new Intent("game.external.code.pay.result");
    				intent.putExtra(KK_APPID, msAppid);
    				intent.putExtra("params", msOpenOrderId);
    				sendBroadcast(intent);
    				LogUtil.logInfo(TAG, "send result to game.");
    				setResult(RESULT_OK);
    				finish();
    			}
    			break;
    		case -2:
    			//cancel
    			Log.i(TAG,"user cancel");
    			break;
    		case -4:
    			Log.i(TAG,"auth denide error");
    			break;
    		default:
    			Log.i(TAG,"other error!");
    			MeshowUtil.showToast(this, getString(R.string.payment_unknown_error));
    			break;
    		}
    	}
    }

	 @Override
		protected void onDestroy()
		{
			super.onDestroy();
			// Removing the listener stops the bus from calling onMsg on a destroyed activity.
			if(mCallbackKey != null){
		        MessageBus.getInstance().removeListener(mCallbackKey);
		        mCallbackKey = null;
			}
			mTaskManager.startDispatch();
		}
	    
		private String mCallbackKey;
		@Override
		public void onMsg(AppMessage msg) {
			int rc = msg.getRc();
			int messageType = msg.getMessageType();
			
			// This rc is checked before the message type: it shows the invalid-token dialog
			// through showOnceDialog and skips all other handling.
			if(rc == 30001005){
				if(!isFinishing())
					MeshowUtil.showOnceDialog(this,getString(R.string.app_name),getString(R.string.kk_error_http_invalid_token),false);
				return;
			}
				
			// Each handled type first closes the progress dialog opened for its request.
			switch(messageType){
			case 10005030://获取充值结果
				dismissProgressDialog();
				refMoney(msg);
				break;
			case 415:
				dismissProgressDialog();
				orderResult(msg);
				break;
			case 10005014:
				dismissProgressDialog();
				onGetPromotion(msg);
				break;
			}
		}
		
		private void onGetPromotion(AppMessage msg){
			// The promotion text replaces the label only for rc 0 and non-empty data.
			if(msg.getRc() == 0){
				String data = (String) msg.getData();
				if(!TextUtils.isEmpty(data) && mPreferentalTV != null){
					mPreferentalTV.setText(data);
				}
			}
		}
		
		private void orderResult(AppMessage msg){
			if(msg.getRc() == 0){
				PayReq req = (PayReq) msg.getData();
				// extData carries the user id to WeChat with the payment. A missing prepayId means
				// there is no usable order, so only a toast is shown.
				req.extData = String.valueOf(UserManager.getInstance().getUserId());
				if(req.prepayId == null){
					MeshowUtil.showToast(this, R.string.payment_get_order_failed);
				}else{
					api.sendReq(req);
				}
			}else {
				// Known error codes map to specific toasts; the limit-amount message is formatted
				// with the message's IL param.
				switch(msg.getRc()){
				case 91:
					MeshowUtil.showToast(this, R.string.payment_req_timeout_network);
					break;
				case 5040150:
					MeshowUtil.showLongToast(this, getString(R.string.payment_get_order_failed_limit_amount, msg.getILParam()));
					break;
				case 5040151:
					MeshowUtil.showLongToast(this, getString(R.string.payment_get_order_failed_limit_actor));
					break;
				default:
					MeshowUtil.showToast(this, R.string.payment_get_order_failed);
				}
			}
		}
		
		private void refMoney(AppMessage msg) {
			boolean isDialog = true;
			LogUtil.logInfo(TAG, "msg.getStrHParam()==" + msg.getHParam());
			LogUtil.logInfo(TAG, "setting money==" + UserManager.getInstance().getMoney());
			// Counts as success only when the server balance parses and exceeds the stored one.
			// For example, stored 1000 and server 1500 updates the balance to 1500 and finishes.
			// An equal value, a parse error or a nonzero rc falls through to the dialogs below.
			if (msg.getRc() == 0 && !TextUtils.isEmpty(msg.getHParam())) {
				try {
					long money = Long.parseLong(msg.getHParam());
					if (UserManager.getInstance().getMoney() < money) {
						UserManager.getInstance().setMoney(money);

						MeshowUtil.showToast(this,R.string.kk_fill_money_success);
						isDialog = false;
						setResult(RESULT_OK);
						// finish only schedules the close, so the coupon count below is still
						// decremented when a coupon percentage applied and the count is nonzero.
						finish();
						
						int couponCount = UserManager.getInstance().getCouponCount();
						if (rechargeValue !=0 && couponCount != 0) {
							UserManager.getInstance().setCouponCount(--couponCount);
						}
							
					}
				} catch (NumberFormatException e) {
					LogUtil.logError(TAG, e.getMessage());
				}
			}
			// The first failure offers a refresh button that repeats the online-state request and
			// moves to the second state. From then on, every failure shows the final failed
			// notice.
			if (isDialog && miFileType == GET_MONEY_FIRST_FAILED){
				miFileType = GET_MONEY_SECOND_FAILED;
			
				MessageDialogBuilder mdb = new MessageDialogBuilder(this);
				mdb.setTitle(getResources().getString(R.string.app_name));
				mdb.setMessage(getResources().getString(R.string.kk_fill_money_success));
				mdb.setCancelable(false);
				mdb.setPositiveButton(R.string.kk_fill_money_refresh, new RetryRechargeListener(this));
				mdb.create().show();
			} else if(isDialog && miFileType == GET_MONEY_SECOND_FAILED){
				MessageDialogBuilder mdb = new MessageDialogBuilder(this);
				mdb.setTitle(getResources().getString(R.string.app_name));
				mdb.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
				mdb.setPositiveColor(getResources().getColor(R.color.kk_standard_green));
				mdb.setPositiveButton(R.string.kk_s_i_know, new NoOpDialogListener(this));
				mdb.create().show();
			}
		}
}
