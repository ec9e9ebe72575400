/*
 * Card-details screen of the payment flow: it takes the amount and pay type chosen in FillMoney,
 * asks for a card account, password and card value, and passes everything on to FillMoney3.
 * onCreate reads the extras before initViews, which uses the amount and type to pick the title and
 * preselect the card value. onNext checks the inputs, then starts FillMoney3 with request code
 * 256, and a RESULT_OK from it is passed back while this screen finishes. The account text is
 * saved to the activity's private preferences on destroy and restored in initViews, while any
 * stored password entry is removed.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

public class FillMoney2 extends Activity
{

    private final String TAG = "FillMoney2";
    /**
     * Preference keys; the account is saved and restored, while the password key is only ever
     * removed.
     */
    private final String KEY_ACCOUNT = "account";
    private final String KEY_PWD = "pwd";

    private EditText accountEdit;
    private EditText pwdEdit;

    private int mPayMoney;
    private int mPayType;
    private TextView selectPayment;

    private int rechargeValue = 0; // 充值优惠
    private int couponId = 0;      // 兑换券listId

    private long miRoomId;

    private static final String KK_ORDERID = "kk_orderId";
    private static final String KK_APPID = "kk_appid";
    
	private String msAppid, msOpenOrderId;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_fill_money2);

        Intent intent = getIntent();
        mPayMoney = intent.getIntExtra("payMoney", 0);
        mPayType = intent.getIntExtra("payType", 0);
        miRoomId = intent.getLongExtra("PaymentMethods.roomid", 0);
        rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
        couponId = getIntent().getIntExtra("couponId", 0);
		msAppid = this.getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = this.getIntent().getStringExtra(KK_ORDERID);

        LogUtil.logVerbose(TAG, "mPayType = " + mPayType);
        LogUtil.logVerbose(TAG, "mPayMoney = " + mPayMoney);

        initViews();
    }

    @Override
    protected void onDestroy()
    {
        // 保存用户帐号
        SharedPreferences mPreferences = getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(KEY_ACCOUNT, accountEdit.getText().toString());
        editor.remove(KEY_PWD);
        editor.commit();

        super.onDestroy();
    }

    DrawDownView mPayMoneyView;

    private void initViews()
    {
        TextView textView = (TextView) findViewById(R.id.kk_title_text);

        String[] payMoneyType = getResources().getStringArray(R.array.pay_money_type);

        // mPayType indexes the array directly, so it must lie within its bounds; FillMoney only
        // passes 0 to 2.
        textView.setText(payMoneyType[mPayType]);
        ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
        leftBt.setOnClickListener(new FillMoney2BackListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        TextView textNext = (TextView) findViewById(R.id.right_bt_text);
        textNext.setVisibility(View.VISIBLE);
        // Width of 51 density-independent units converted to pixels.
        textNext.setWidth((int) (51 * AppPaths.density));
        textNext.setText(getString(R.string.next));
        textNext.setOnClickListener(new FillMoney2NextListener(this));

        accountEdit = (EditText) findViewById(R.id.card_account_edit);
        pwdEdit = (EditText) findViewById(R.id.card_account_pwd);
        SharedPreferences mPreferences = getPreferences(Activity.MODE_PRIVATE);
        // Restores the last saved account, or an empty field if none was stored.
        accountEdit.setText(mPreferences.getString(KEY_ACCOUNT, ""));


        mPayMoneyView = (DrawDownView) findViewById(R.id.card_money_edit);

        mPayMoneyView.setText(mPayMoney + getString(R.string.rmb));
        String[] moneys = getResources().getStringArray(R.array.card_money_list);
        
        int selectIdx = 0;
        // Maps the amount to a card value and its index in card_money_list; for example 50 gives
        // mCardMoney 50 and index 3. Any unlisted amount, including the default 0, falls to the
        // first case: value 10, index 0.
        switch (mPayMoney)
        {
        case 10:
        default:
            mCardMoney = 10;
            break;
        case 20:
            mCardMoney = 20;
            selectIdx = 1;
            break;
        case 30:
            mCardMoney = 30;
            selectIdx = 2;
            break;
        case 50:
            mCardMoney = 50;
            selectIdx = 3;
            break;
        case 100:
            mCardMoney = 100;
            selectIdx = 4;
            break;
        case 300:
            mCardMoney = 300;
            selectIdx = 5;
            break;
        case 500:
            mCardMoney = 500;
            selectIdx = 6;
            break;
        }

        // Replaces the text set above with the list entry; index 6 requires card_money_list to
        // hold at least seven entries.
        mPayMoneyView.setText(moneys[selectIdx]);
        ArrayAdapter<String> spnDayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, moneys);
        mPayMoneyView.setAdapter(spnDayAdapter);
        mPayMoneyView.setOnItemClickListener(new CardMoneyItemClickListener(this));

        selectPayment = (TextView) findViewById(R.id.card_moeny_hint);
        // Only source "108" shows the card value row and hint; with a non-zero bonus the hint text
        // is colored red from offset 7 up to, but not including, its final colon.
        if ("108".equals(MeshowUtil.getApkSourceOrDefault(this)))
        {
            findViewById(R.id.card_money_layout).setVisibility(View.VISIBLE);
            selectPayment.setVisibility(View.VISIBLE);
            
            if (rechargeValue != 0)
            {
                String str = getString(R.string.card_money_type, getString(R.string.coupon_recharge_chong_tips, rechargeValue) + "%)") + ":";
                SpannableString spanText = new SpannableString(str);
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.color.kk_red))), 7, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                selectPayment.setText(spanText);
            }
            
        }
        else
        {
            findViewById(R.id.card_money_layout).setVisibility(View.GONE);
            selectPayment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (mPayMoneyView.isPopupShowing())
        {
            mPayMoneyView.dismissDropDown();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Checks run in this order: empty account, empty password, then a card value below the amount;
     * for example an amount of 30 with card value 20 is rejected, while 30 with 50 goes on. The
     * keyboards are hidden before the value check.
     */
    final void onNext()
    {
        LogUtil.logVerbose(TAG, "mPayMoney=" + mPayMoney + ",mPayType=" + mPayType + ",mCardMoney=" + mCardMoney);

        String account = accountEdit.getText().toString();
        if (TextUtils.isEmpty(account))
        {
            MeshowUtil.showToast(FillMoney2.this, R.string.card_account);
            return;
        }

        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(pwd))
        {
            MeshowUtil.showToast(FillMoney2.this, R.string.card_pwd);
            return;
        }

        // 关闭键盘
        MeshowUtil.hideKeyboard(this, pwdEdit);
        MeshowUtil.hideKeyboard(this, accountEdit);

        if (mPayMoney > mCardMoney)
        {// 面值太小
            MeshowUtil.showToast(this, R.string.card_money_not_enough);
            return;
        }

        LogUtil.logVerbose(TAG, "account=" + account);

        Intent intent = new Intent(FillMoney2.this, FillMoney3.class);
        intent.putExtra("cardAccount", account);
        intent.putExtra("cardPwd", pwd);
        intent.putExtra("cardMoney", mCardMoney);
        intent.putExtra("payMoney", mPayMoney);
        intent.putExtra("payType", mPayType);
        intent.putExtra("PaymentMethods.roomid", miRoomId);

        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
		intent.putExtra(KK_APPID, msAppid);
		intent.putExtra(KK_ORDERID, msOpenOrderId);
        startActivityForResult(intent, 256);
    }

    /**
     * Card value compared with mPayMoney in onNext and forwarded as cardMoney.
     */
    int mCardMoney;

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A success from FillMoney3 is passed up to FillMoney, which finishes in turn.
        if (requestCode == 256 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Opens the card value drop-down unless it is already showing.
     */
    public void cardMoneyClick(View view)
    {
        if (!mPayMoneyView.isPopupShowing())
        {
            mPayMoneyView.showDropDown();
        }
    }
}
