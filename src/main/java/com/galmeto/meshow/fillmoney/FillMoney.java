/*
 * Amount-selection screen of a payment flow: it chooses an operator type and a pay type, shows
 * amount options or a custom amount field, and passes the chosen amount and type on to FillMoney2.
 * onCreate reads the intent extras and builds the views through initViews and initCouponView. When
 * no app id was passed and a network type above zero is reported, it shows a progress dialog and
 * hands the pending server task to a ResponseDispatcher. The activity listens on MessageBus, and
 * onMsg closes that dialog and fills in the promotion text. onNext starts FillMoney2 with request
 * code 256, and a RESULT_OK coming back is passed up so the whole chain closes.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

public class FillMoney extends Activity implements MessageListener
{
    private final String TAG = "FillMoney";
    private GridView itemGridView;
    private FillMoneyOptions fillMoneyOptions;
    String[] cmcczStr, unicomStr, dianxinStr;
    /**
     * Set by initOperatorType before initGridView reads it; it stays 0 when
     * MeshowUtil.isInIdRange() is false.
     */
    int operatorType = 0; // 0:全部,1:移动运营商,2:联通运营商,3:电信运营商

    EditText mCustomPayEdit;
    /**
     * Holds one of the PAY_TYPE_ values 0 to 2; FillMoney2 uses it directly as an index into the
     * pay_money_type array for its title.
     */
    int mPayType;
    private TextView mHintTextView;

    /** 移动 **/
    private static final int OPERATOR_CHINAMOBILE = 1;
    /** 联通 **/
    private static final int OPERATOR_CHINAUNICOM = 2;
    /** 电信 **/
    private static final int OPERATOR_CHINATELECOM = 3;
    /** 全部 **/
    private static final int OPERATOR_ALL = 0;

    /**
     * Intent extra keys; the app id and order id are read here and forwarded unchanged, and a
     * non-empty app id switches initViews to its payment layout.
     */
    private static final String GAME_AMOUNT = "game_amount";
    private static final String KK_ORDERID = "kk_orderId";
    private static final String KK_APPID = "kk_appid";
    private static final String GAME_INFO = "game_info";

	/** 移动 **/
	private static final int PAY_TYPE_CHINA_MOBILE = 0;
	/** 联通 **/
	private static final int PAY_TYPE_CHINA_UNICOM = 1;
	/** 电信 **/
	private static final int PAY_TYPE_CHINA_TELECOM = 2;

	private String msAppid, msOpenOrderId, msGameInfo;

    /**
     * Fixed amount from the caller; above zero it hides the custom input, stops initOptionList
     * from rebuilding the grid and becomes the pay amount in onNext.
     */
    private int miGameAmount;

    private CustomProgressDialog mProgress = null;

    private int rechargeValue = 0; // 充值优惠
    private int couponId = 0;  // 兑换券listId
    private TextView couponTextTitleView;
    private TextView couponTextValueView;
    private TextView mPreferentalTV;
    /**
     * Receives the pending server task in onCreate; onDestroy calls startDispatch on it.
     */
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();

    private long miRoomId;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_fill_money);
        // The returned key is kept so onDestroy can remove this listener again.
        mCallbackKey = MessageBus.getInstance().addListener(this);

        msAppid = this.getIntent().getStringExtra(KK_APPID);
        msOpenOrderId = this.getIntent().getStringExtra(KK_ORDERID);
        miGameAmount = this.getIntent().getIntExtra(GAME_AMOUNT, 0);
        msGameInfo = this.getIntent().getStringExtra(GAME_INFO);

        initViews();
        initCouponView();
        
        miRoomId=getIntent().getLongExtra("PaymentMethods.roomid", 0);
        
        // Only the plain top-up path (empty app id) with a network waits for promotion data; the
        // dialog is closed in onMsg.
        if(TextUtils.isEmpty(msAppid) && MeshowUtil.getNetworkType(this) > 0){
            // Avoids showing a dialog on an activity that is already finishing, in which case
            // mProgress stays null and closeProgress does nothing.
            if(!isFinishing()){
                mProgress = MeshowUtil.showProgressDialog(this, getString(R.string.payment_getting_promotion), false);
                mProgress.setCanceledOnTouchOutside(false);
            }
            
            // A null task means nothing is queued on the dispatcher.
            ServerTask task = HttpManager.getInstance().getPendingTask();
            if(null!=task){
                mTaskManager.addCallback(task);
            }
        }
    }

    /**
     * Reads the bonus value and coupon id extras (both default to 0); a bonus of 0 hides both
     * coupon views, otherwise the bonus is formatted into the tip string with a percent sign
     * appended.
     */
    private void initCouponView() {
        couponTextTitleView = (TextView) findViewById(R.id.coupon_str);
        couponTextValueView = (TextView) findViewById(R.id.left_coupon);

        Intent intent = getIntent();
        rechargeValue = intent.getIntExtra("rechargeValue", 0); // 充值赠送金额
        couponId = intent.getIntExtra("couponId", 0); // 兑换券listId

        if (rechargeValue == 0) {
            couponTextTitleView.setVisibility(View.GONE);
            couponTextValueView.setVisibility(View.GONE);
        } else {
            String str = getString(R.string.coupon_recharge_string_tips, rechargeValue) + "%";
            couponTextValueView.setText(str);
        }
    }
    
    /**
     * 初始化充值金额选项列表
     */
    public void initGridView()
    {
        if (operatorType == 2)
        {// 联通
            initOptionList(PAY_TYPE_CHINA_UNICOM);
        }
        else if (operatorType == 3)
        {// 电信
            initOptionList(PAY_TYPE_CHINA_TELECOM);
        }
        else
        {// 移动或全部
            initOptionList(PAY_TYPE_CHINA_MOBILE);
        }
        itemGridView.setOnItemClickListener(new FillMoneyItemClickListener(this));
    }

    /**
     * mPayType is recorded even when a fixed amount exists, but only without one is the custom
     * field cleared and the grid rebuilt from getCardOptions(index) with that carrier's value
     * array.
     */
    public void initOptionList(int index)
    {
    	mPayType = index;
    	if (miGameAmount <= 0) {
			mCustomPayEdit.setText("");
			if(index == PAY_TYPE_CHINA_MOBILE){
				OptionGridAdapter gridPayListApt = new OptionGridAdapter(FillMoney.this, fillMoneyOptions.getCardOptions(0), new String[] { "number" }, new int[] { R.id.numberitem }, mCustomPayEdit,cmcczStr);
				itemGridView.setAdapter(gridPayListApt);
				gridPayListApt.notifyDataSetChanged();
			}else if(index == PAY_TYPE_CHINA_UNICOM){
				OptionGridAdapter gridPayListApt = new OptionGridAdapter(FillMoney.this, fillMoneyOptions.getCardOptions(1), new String[] { "number" }, new int[] { R.id.numberitem }, mCustomPayEdit,unicomStr);
				itemGridView.setAdapter(gridPayListApt);
				gridPayListApt.notifyDataSetChanged();
			}else{
				OptionGridAdapter gridPayListApt = new OptionGridAdapter(FillMoney.this, fillMoneyOptions.getCardOptions(2), new String[] { "number" }, new int[] { R.id.numberitem }, mCustomPayEdit,dianxinStr);
				itemGridView.setAdapter(gridPayListApt);
				gridPayListApt.notifyDataSetChanged();
			}
		}
    }
	
	/**
	 * 
	 * 方法功能说明：初始化手机运营商
	 */
	private void initOperatorType() {
		if (MeshowUtil.isInIdRange()) {
			if (MeshowUtil.isUnicom(this)) {
				operatorType = OPERATOR_CHINAUNICOM;
			} else if (MeshowUtil.isChinaMobile(this)) {
				operatorType = OPERATOR_CHINAMOBILE;
			} else if (MeshowUtil.isTelecom(this)) {
				operatorType = OPERATOR_CHINATELECOM;
			} else {//非移动 联通 电信用户
				operatorType = OPERATOR_ALL;
			}
		}
	}
    
    /**
     * Order matters: the value arrays, fillMoneyOptions and mCustomPayEdit must be set before
     * initOperatorType and initGridView run, because initOptionList uses them.
     */
    private void initViews()
    {
        // 初始化
        itemGridView = (GridView) findViewById(R.id.set_money_number_fillmoney);
        fillMoneyOptions = new FillMoneyOptions(this);
        cmcczStr = getResources().getStringArray(R.array.pay_card_cmcc_values);
        unicomStr = getResources().getStringArray(R.array.pay_card_unicom_values);
        dianxinStr = getResources().getStringArray(R.array.pay_card_dianxin_values);

        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.select_payment_shenzhoufu);
        ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
        leftBt.setOnClickListener(new FillMoneyBackListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        TextView textNext = (TextView) findViewById(R.id.right_bt_text);
        textNext.setVisibility(View.VISIBLE);
        // Width of 64 density-independent units converted to pixels.
        textNext.setWidth((int) (64 * AppPaths.density));
        textNext.setText(getString(R.string.next));
        textNext.setOnClickListener(new FillMoneyNextListener(this));

        mCustomPayEdit = (EditText) findViewById(R.id.custom_pay_edit);
        mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);
        initOperatorType();
        initGridView();

        TextView accountView = (TextView) findViewById(R.id.account);
        accountView.setText(UserManager.getInstance().getAccountName());

        TextView moneyView = (TextView) findViewById(R.id.left_money);
        mHintTextView = (TextView) findViewById(R.id.fill_money_hint);

        // 用户信息
        TextView gameInfo = (TextView) findViewById(R.id.money_str);
        if (TextUtils.isEmpty(msAppid))
        {// 非支付
            // The balance and currency name are joined with no space for a Chinese locale and with
            // one space otherwise.
            boolean isZh = "zh".equals(getResources().getConfiguration().locale.getLanguage());
            moneyView.setText(MeshowUtil.formatNumber(UserManager.getInstance().getBalance()) + (isZh ? "" : " ") + getString(R.string.kk_money));
            mHintTextView.setText(R.string.set_fill_money);
        }
        else
        {// 支付
            if (TextUtils.isEmpty(msGameInfo))
            {
                gameInfo.setVisibility(View.GONE);
            }
            else
            {
                gameInfo.setText(msGameInfo);
            }

            moneyView.setVisibility(View.GONE);
            // A fixed amount leaves nothing to type, so the hint and the custom layout are hidden.
            if (miGameAmount > 0)
            {
                mHintTextView.setVisibility(View.INVISIBLE);
                findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
            }
            else
            {
                mHintTextView.setText(getString(R.string.set_money_else_hint));
            }

        }

        // Starts with every pay type and narrows to a single entry when the operator is known; for
        // example operatorType 2 leaves only allPayTypes[1].
        String[] allPayTypes = getResources().getStringArray(R.array.pay_money_type);
        String[] payType = allPayTypes;
		if (operatorType == OPERATOR_CHINAMOBILE) {
			payType = new String[] { allPayTypes[0] };
		} else if (operatorType == OPERATOR_CHINAUNICOM) {
			payType = new String[] { allPayTypes[1] };
		} else if (operatorType == OPERATOR_CHINATELECOM) {
			payType = new String[] { allPayTypes[2] };
		}

        // A fixed amount replaces the operator-based list: 10 keeps only the first type, 300 or
        // 500 keep the first two, and any other amount keeps the list from above.
        switch (miGameAmount)
        {
        case 10:
            payType = new String[] { allPayTypes[0] };
            break;
        case 300:
        case 500:
            payType = new String[] { allPayTypes[0], allPayTypes[1] };
            break;
        }

        mSetPayType = (DrawDownView) findViewById(R.id.set_card_type);
        mSetPayType.setText(payType[0]);
        ArrayAdapter<String> aspnDayAdapter = new ArrayAdapter<String>(this, R.layout.fillmoney_type_option_item, payType);
        mSetPayType.setAdapter(aspnDayAdapter);
        mSetPayType.setOnItemClickListener(new PayTypeItemClickListener(this));

        // 108渠道显示，支付不显示
        if ("108".equals(MeshowUtil.getApkSourceOrDefault(this)) && miGameAmount <= 0)
        {
            findViewById(R.id.custom_pay_layout).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.custom_pay_layout).setVisibility(View.GONE);
        }

    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 256 is the FillMoney2 launch; its success is passed to this screen's caller.
        if (requestCode == 256 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    private String mCallbackKey;
    
    
    
    @Override
    protected void onDestroy()
    {

        super.onDestroy();
        
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey=null;
        // Calls startDispatch on the dispatcher that received the pending task in onCreate.
        mTaskManager.startDispatch();
    }
    
    private int mPayMoney;

    /**
     * Does nothing when the source is "109". Otherwise a positive fixed amount is used as is; if
     * not, the custom field is parsed, so "50" gives 50 while "" or "0" shows a toast and stops.
     */
    final void onNext()
    {
    	if (!"109".equals(MeshowUtil.getApkSourceOrDefault(this))) {
			if (miGameAmount > 0) {
			    mPayMoney = miGameAmount;
			} else {
			    String goToMoney = mCustomPayEdit.getText().toString();
			    if (TextUtils.isEmpty(goToMoney)) {
			        MeshowUtil.showToast(FillMoney.this, R.string.set_money_no_card_selected);
			        return;
			    }
			    int nWant = NumberParser.parseInt(goToMoney);
			    // Zero, negative and unreadable amounts (NumberParser gives -1) get the same toast
			    // as an empty field.
			    if (nWant <= 0) {
			        MeshowUtil.showToast(FillMoney.this, R.string.set_money_no_card_selected);
			        return;
			    }
			    mPayMoney = nWant;
			}
			LogUtil.logVerbose(TAG, "mPayMoney=" + mPayMoney + ",mPayType=" + mPayType);
			Intent intent = new Intent(FillMoney.this, FillMoney2.class);
			// FillMoney2 reads these same keys and forwards them on to FillMoney3.
			intent.putExtra("payMoney", mPayMoney);
			intent.putExtra("payType", mPayType);

			intent.putExtra("rechargeValue", rechargeValue);
			intent.putExtra("couponId", couponId);
			intent.putExtra("PaymentMethods.roomid", miRoomId);
			intent.putExtra(KK_APPID, msAppid);
			intent.putExtra(KK_ORDERID, msOpenOrderId);
			startActivityForResult(intent, 256);
		}
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drop-down and only leaves the screen when none is showing.
        if (mSetPayType.isPopupShowing())
        {
            mSetPayType.dismissDropDown();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void onSetCardTypeClick(View view)
    {
        LogUtil.logInfo(TAG, "onSetCardTypeClick :" + mSetPayType.isPopupShowing());
        if (!mSetPayType.isPopupShowing())
        {
            mSetPayType.showDropDown();
        }
    }

    DrawDownView mSetPayType;

    @Override
    public void onMsg(AppMessage msg) {
        if(msg.getRc() == 30001005) {
            closeProgress();
            if(!isFinishing()){
                MeshowUtil.showOnceDialog(FillMoney.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
        } else {
            switch (msg.getMessageType()) {
            case 10005014:
                closeProgress();
                if(msg.getRc() == 0) {
                    String payContent= (String) msg.getData();
                    if(!TextUtils.isEmpty(payContent)) {
                        mPreferentalTV.setText(payContent);
                    }
                }
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Clearing the field after dismiss makes later calls do nothing.
     */
    private void closeProgress() {
        if(null != mProgress) {
            mProgress.dismiss();
            mProgress = null;
        }
    }
}
