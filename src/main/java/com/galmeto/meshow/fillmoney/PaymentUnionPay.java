/*
 * Runs a UnionPay top-up: it takes an amount from the preset grid, the text field or a fixed game
 * amount in the launching intent, requests an order from the server, and passes the returned trade
 * number to a com.unionpay call. Server replies reach onMsg through MessageBus and are routed by
 * message type to handlers that dismiss the progress dialog and act on the result code. The
 * payment outcome returns in onActivityResult. A non-empty app id extra selects a game mode that
 * broadcasts the outcome instead of querying the balance.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

public class PaymentUnionPay extends Activity implements MessageListener {
    private final static String TAG = PaymentUnionPay.class.getSimpleName();

    private FillMoneyOptions fillMoneyNumber;
    /**
     * Amount sent with the order request: either the fixed game amount or the positive integer
     * parsed from the field.
     */
    private int mPayMoney;
    private String mMode = "";
    /**
     * Order id from a successful order reply; whether it is empty decides which dialog
     * onRefreshMoney shows when the balance did not rise.
     */
    String orderId;

    private CustomProgressDialog progressDialog;
    /**
     * Collects the ServerTask of each request made here.
     */
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();
    private TextView mHintTextView;
    private GridView moneyMumber;
    EditText mCustomPayEdit;
    private TextView mPreferentalTV;
    /**
     * Key returned by MessageBus.addListener, required to unregister in onDestroy.
     */
    private String mCallbackKey;
    private long miRoomId;

    /**
     * Game-mode extras: a non-empty app id selects game mode, and a positive amount skips amount
     * input entirely.
     */
    private String msAppid;
    private String msOpenOrderId;
    private int miGameAmount;
    private String msGameInfo;

    private static final String KK_APPID = "kk_appid";
    private static final String KK_ORDERID = "kk_orderId";
    private static final String GAME_AMOUNT = "game_amount";
    private static final String GAME_INFO = "game_info";
    private static final String KEY_RESULT = "pay_result";
    private static final String R_SUCCESS = "success";
    private static final String R_FAIL = "fail";
    private static final String R_CANCEL = "cancel";
    /**
     * Return codes of the com.unionpay call that lead to the install prompt, and the lowest plugin
     * versionCode accepted.
     */
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_NEED_UPGRADE = 2;
    private static final int PLUGIN_MIN_VERSION_CODE = 33;
    private static final int DAILY_LIMIT = 500; //当前银联每日限额

    /**
     * Reads the coupon extras. A rechargeValue of 0 hides both coupon rows; any other value is
     * formatted into the tip string with "%" appended, so 10 gives the tip for 10 followed by "%".
     * couponId is sent later with the order request.
     */
    private void initCouponView() {
        couponTextTitleView = (TextView) this.findViewById(R.id.coupon_str);
        couponTextValueView = (TextView) this.findViewById(R.id.left_coupon);
        rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
        couponId = getIntent().getIntExtra("couponId", 0);

        if (rechargeValue == 0) {
            couponTextTitleView.setVisibility(View.GONE);
            couponTextValueView.setVisibility(View.GONE);
        } else {
            couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips, rechargeValue) + "%");
        }
    }

    private TextView couponTextTitleView;
    private TextView couponTextValueView;
    private int rechargeValue = 0;
    private int couponId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_payment_unionpay);

        mCallbackKey = MessageBus.getInstance().addListener(this);

        miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);

        msAppid = getIntent().getStringExtra(KK_APPID);
        msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
        miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
        msGameInfo = getIntent().getStringExtra(GAME_INFO);

        // initViews must run before initOptionList because it assigns mCustomPayEdit, which the
        // adapter receives; with a null field the adapter never wires its touch listener and text
        // watcher.
        initViews();
        // A fixed game amount needs no preset grid.
        if (miGameAmount <= 0) {
            // init buy-list
            initOptionList();
        }

        initCouponView();


        // Promotion text is fetched only in app mode and only with a network; a reply of the
        // promotion type goes to onGetPromotion.
        if (TextUtils.isEmpty(msAppid)) {
            if (MeshowUtil.getNetworkType(this) > 0) {
                ServerTask action = HttpManager.getInstance().requestPromotion();
                if (null != action) {
                    mTaskManager.addCallback(action);
                }
                showProgressDialog(R.string.payment_getting_promotion);
            }
        }

        // With a fixed amount the order is requested at once, without waiting for Next.
        if (miGameAmount > 0) {
            onNext();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus so replies are no longer delivered to this finished activity.
        if (null != mCallbackKey) {
            MessageBus.getInstance().removeListener(mCallbackKey);
            mCallbackKey = null;
        }
        mTaskManager.startDispatch();
    }

    private void initOptionList() {
        // Grid labels come from the display array through getUnionPayOptions, while the values
        // array is what a tap writes into the field; label i maps to value i, so both arrays must
        // share order and length.
        fillMoneyNumber = new FillMoneyOptions(this);

        moneyMumber = (GridView) this.findViewById(R.id.set_money_number);
        final String[] options = getResources().getStringArray(R.array.pay_unionpay_option_values);
        OptionGridAdapter adapter = new OptionGridAdapter(this,
                fillMoneyNumber.getUnionPayOptions(), new String[]{"number"},
                new int[]{R.id.numberitem}, mCustomPayEdit, options);
        moneyMumber.setAdapter(adapter);
        moneyMumber.setOnItemClickListener(new UnionPayPresetItemListener(this, options));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*************************************************
         * 处理支付结果
         ************************************************/

        if (data != null) {
            // 获得接收的intent数据
            Bundle bundle = data.getExtras();
            // 获得通过服务端参数与银联通信的返回值
            // 结果返回示例："success","fail","cancel"均有可能
            String r = bundle.getString(KEY_RESULT);
            // The result extra is compared without regard to case. On success, app mode asks the
            // server for the credited balance, while game mode broadcasts the app id and open
            // order id and finishes with RESULT_OK. A failure shows a toast, and a cancel only
            // logs.
            if (r.equalsIgnoreCase(R_SUCCESS)) {
                LogUtil.logInfo(TAG, "Union Pay success!");
                if (TextUtils.isEmpty(msAppid)) {
                    //如果是Meshow支付，需要查询服务端获取缴费信息
                    showProgressDialog(R.string.unionpay_is_success_get_meshow_money);
                    HttpManager.getInstance().requestOnlineState(miRoomId);
                } else {
                    //如果是游戏接口支付，直接发送通知
                    Intent intent = new Intent("game.external.code.pay.result");
                    intent.putExtra(KK_APPID, msAppid);
                    intent.putExtra("params", msOpenOrderId);

                    sendBroadcast(intent);
                    LogUtil.logInfo(TAG, "send result to game.");
                    PaymentUnionPay.this.setResult(Activity.RESULT_OK);
                    PaymentUnionPay.this.finish();
                }
            } else if (r.equalsIgnoreCase(R_FAIL)) {
                LogUtil.logInfo(TAG, "Union Pay failed");
                MeshowUtil.showToast(this, getString(R.string.payment_unknown_error));
            } else if (r.equalsIgnoreCase(R_CANCEL)) {
                LogUtil.logInfo(TAG, "Union Pay cancelled");
            }
            // The superclass is called only when result data was present.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handle delegated message
     */
    @Override
    public void onMsg(AppMessage msg) {
        // A reply carrying this result code is handled here whatever its message type: the
        // progress dialog is dismissed, and the invalid-token dialog is shown unless the activity
        // is finishing. Other replies are routed by message type, and unlisted types are ignored.
        if (msg.getRc() == 30001005) {
            dismissProgressDialog();
            if (!isFinishing()) {
                // token失效，弹框提示。
                MeshowUtil.showOnceDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
        } else {
            // switch to handle specific message
            if (msg.getMessageType() == 10005014) {
                onGetPromotion(msg);
            } else if (msg.getMessageType() == 10005026) {
                onGetUnionPayOrder(msg);
            } else if (msg.getMessageType() == 10005030) {
                onRefreshMoney(msg);
            } else if (msg.getMessageType() == 10005027) {
                onQueryUnionPayOrder(msg);
            }
        }
    }

    /**
     * 充值
     */
    final void onNext() {
        // For this APK source the top-up returns before any check or request.
        if ("109".equals(MeshowUtil.getApkSourceOrDefault(this))) {
            return;
        }

        // checkPluginVersion returns true when the plugin is missing or too old, which leads to
        // the install prompt instead of an order.
        if (checkPluginVersion(this)) {
            // Plugin not installed, prompt the user to install or upgrade.
            installPlugin();
        } else {

            // Example: field text "50" gives 50 and an order request; empty text, or text parsing
            // to 0 or less, shows the hint toast and stops.
            if (miGameAmount > 0) {
                mPayMoney = miGameAmount;
            } else {
                // get the money user fill
                String sMoney = mCustomPayEdit.getText().toString();

                if (TextUtils.isEmpty(sMoney)) {
                    MeshowUtil.showToast(this, R.string.set_money_else_hint);
                    return;
                }
                int iFillMoney = NumberParser.parseInt(sMoney);
                if (iFillMoney <= 0) {
                    MeshowUtil.showToast(this, R.string.set_money_else_hint);
                    return;
                }
                mPayMoney = iFillMoney;
            }

            LogUtil.logInfo(TAG, "referID: " + miRoomId);
            // 生成订单
            ServerTask action = HttpManager.getInstance().requestFillMoney(
                    mPayMoney, miRoomId, this.couponId, msAppid, msOpenOrderId);
            // A null task is not tracked, but the progress dialog is still shown; it closes when a
            // reply handler calls dismissProgressDialog.
            if (null != action) {
                mTaskManager.addCallback(action);
            }
            showProgressDialog(R.string.payment_getting_order);
        }
    }

    /**
     * Init view items
     */
    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.select_payment_cup);
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new UnionPayCloseListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        TextView nextTV = (TextView) findViewById(R.id.right_bt_text);
        nextTV.setVisibility(View.VISIBLE);
        // The Next button width is 64 scaled by screen density, for example 128 px at density 2.0.
        nextTV.setWidth((int) (64 * AppPaths.density));
        nextTV.setText(getString(R.string.next));
        nextTV.setOnClickListener(new UnionPayNextListener(this));
        mCustomPayEdit = (EditText) findViewById(R.id.custom_pay_edit);

        // deposit related
        ((TextView) findViewById(R.id.account)).setText(UserManager.getInstance().getAccountName());
        TextView tvLeftMoney = (TextView) findViewById(R.id.left_money);
        mHintTextView = (TextView) findViewById(R.id.fill_money_hint);
        TextView tvLblMoney = (TextView)findViewById(R.id.money_str);

        // App mode shows the account balance and the fill hint. Game mode hides the balance, shows
        // the game info label only when it is given, and when the amount is fixed makes the hint
        // and the custom amount row invisible while keeping their space.
        if(TextUtils.isEmpty(msAppid)){
            boolean noSpace = (getResources().getConfiguration().locale.getLanguage()).equals("");
            tvLeftMoney.setText(MeshowUtil.formatNumber(UserManager.getInstance().getMoney())
                    + (noSpace ? "" : " ") + getString(R.string.kk_money));
            mHintTextView.setText(R.string.set_fill_money);
        } else {
            if(TextUtils.isEmpty(msGameInfo)){
                tvLblMoney.setVisibility(View.GONE);
            } else {
                tvLblMoney.setText(msGameInfo);
            }
            tvLeftMoney.setVisibility(View.GONE);
            if(miGameAmount > 0){
                mHintTextView.setVisibility(View.INVISIBLE);
                findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
            } else {
                mHintTextView.setText(getString(R.string.set_money_else_hint));
            }
        }
        // promotion
        mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);
    }

    /**
     * Handle get promotion, if succ, refresh the promotion view
     */
    private void onGetPromotion(AppMessage msg) {
        // The dialog is dismissed even on failure; a non-zero result code leaves the promotion
        // text unchanged.
        dismissProgressDialog();
        if (msg.getRc() != 0) {
            return;
        }
        String promotion = (String) msg.getData();
        if (!TextUtils.isEmpty(promotion)) {
            if (null != mPreferentalTV) {
                mPreferentalTV.setText(promotion);
            }
        }
    }

    /**
     * Handle get order number request, if succ, transfer the order number to
     * UnionPay, otherwise show error
     */
    private void onGetUnionPayOrder(AppMessage msg) {
        // On success the high param is the trade number and the low param is the order id. Both
        // are required before the order id is stored and the trade number goes to the com.unionpay
        // call with mMode.
        dismissProgressDialog();
        if (msg.getRc() == 0) {
            String tn = msg.getHParam();
            String orderId = msg.getLParam();
            if (TextUtils.isEmpty(tn) || TextUtils.isEmpty(orderId)) {
                LogUtil.logError(TAG, "empty trade number or order id!");
                MeshowUtil.showToast(this, R.string.payment_get_order_failed);
                return;
            }
            this.orderId = orderId;

            int ret = com.unionpay.a_2.a(this, tn, mMode);
            // A return of 2 or -1 shows the install prompt; every return value is logged.
            if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                LogUtil.logWarn(TAG, " plugin not found or need upgrade!!!");
                // Plugin not installed. Prompt user to install the plugin.
                installPlugin();
            }
            LogUtil.logDebug(TAG, "UPPayAssistEx.startPay ret: " + Integer.toString(ret));
        } else if (msg.getRc() == 103) {
            MeshowUtil.showToast(this, R.string.payment_get_order_failed);
        } else if (msg.getRc() == 5040150) {
            //银联充值超过金额限制
            MeshowUtil.showLongToast(this,getString(R.string.payment_get_order_failed_limit_amount, msg.getILParam()));
        } else if (msg.getRc() == 5040151) {
            MeshowUtil.showLongToast(this,getString(R.string.payment_get_order_failed_limit_actor));
        } else {
            MeshowUtil.showToast(this, R.string.payment_get_order_failed_network);
        }
    }

    private void onRefreshMoney(AppMessage msg) {
        // Credit counts only when the server balance, parsed as a long, is strictly greater than
        // the stored one. With a stored 100, a reply of "150" succeeds, while "100" or an
        // unparsable value does not.
        dismissProgressDialog();
        boolean refreshSucc = false;
        //刷新后的余额判断
        if (msg.getRc() == 0) {
            String m = msg.getHParam();
            LogUtil.logInfo(TAG, "New money=" + m);
            if (!TextUtils.isEmpty(m)) {
                try {
                    long newMoney = Long.parseLong(m);
                    if (UserManager.getInstance().getMoney() < newMoney) {
                        refreshSucc = true;
                        UserManager.getInstance().setMoney(newMoney);
                        MeshowUtil.showToast(this, R.string.kk_fill_money_success);
                        // finish() only schedules teardown, so the coupon update below still runs;
                        // one coupon is used up only when a coupon rate was passed in and the
                        // count is not zero.
                        PaymentUnionPay.this.setResult(Activity.RESULT_OK);
                        PaymentUnionPay.this.finish();
                        int count = UserManager.getInstance().getCouponCount();
                        if (rechargeValue == 0 || count == 0) {
                        } else {
                            UserManager.getInstance().setCouponCount(count - 1);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without an order id the dialog offers to go back. With one, it reports success, cannot
        // be cancelled, and offers a refresh.
        if (!refreshSucc) {
            if (TextUtils.isEmpty(orderId)) {
                MessageDialogBuilder dlgBuilder = new MessageDialogBuilder(this);
                dlgBuilder.setTitle(getString(R.string.app_name));
                dlgBuilder.setMessage(getString(R.string.unionpay_is_success_get_meshow_money_failed));
                dlgBuilder.setPositiveButton(R.string.kk_s_back_page, new UnionPayResultListener(this));
                dlgBuilder.create().show();
            } else {
                MessageDialogBuilder dlgBuilder = new MessageDialogBuilder(this);
                dlgBuilder.setTitle(getString(R.string.app_name));
                dlgBuilder.setMessage(getString(R.string.kk_fill_money_success));
                dlgBuilder.setCancelable(false);
                dlgBuilder.setPositiveButton(R.string.unionpay_is_success_get_meshow_money_refresh, new UnionPayConfirmListener(this));
                dlgBuilder.create().show();
            }
        }
    }

    private void onQueryUnionPayOrder(AppMessage msg) {
        // Applies the same balance check as onRefreshMoney, without the coupon update; if the
        // balance did not rise, a dialog with a back-page button is shown.
        dismissProgressDialog();
        boolean refreshSucc = false;
        //刷新后的余额判断
        if (msg.getRc() == 0) {
            String m = msg.getHParam();
            LogUtil.logInfo(TAG, "New money=" + m);
            if (!TextUtils.isEmpty(m)) {
                try {
                    long newMoney = Long.parseLong(m);
                    if (UserManager.getInstance().getMoney() < newMoney) {
                        refreshSucc = true;
                        UserManager.getInstance().setMoney(newMoney);
                        MeshowUtil.showToast(this, R.string.kk_fill_money_success);
                        PaymentUnionPay.this.setResult(Activity.RESULT_OK);
                        PaymentUnionPay.this.finish();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!refreshSucc) {
            MessageDialogBuilder dlgBuilder = new MessageDialogBuilder(this);
            dlgBuilder.setTitle(getString(R.string.app_name));
            dlgBuilder.setMessage(getString(R.string.unionpay_is_success_get_meshow_money_failed));
            dlgBuilder.setPositiveButton(R.string.kk_s_back_page, new UnionPaySuccessListener(this));
            dlgBuilder.create().show();
        }
    }

    final void showProgressDialog(int hintId) {
        // A new non-cancelable dialog is created on each call, so it closes only through
        // dismissProgressDialog.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(hintId));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check makes calls with no dialog showing do nothing.
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static boolean checkPluginVersion(Activity activity) {
        // Looks up the plugin package. A missing package or a versionCode below 33 means it must
        // be installed, so versionCode 32 returns true and 33 returns false.
        PackageManager packageManager = activity.getPackageManager();
        boolean needInstallPlugin;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    "com.unionpay.uppay", PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
            needInstallPlugin = packageInfo.versionCode < PLUGIN_MIN_VERSION_CODE;
        } catch (PackageManager.NameNotFoundException e) {
            needInstallPlugin = true;
        }
        return needInstallPlugin;
    }

    private void installPlugin() {
        // The negative button carries the install action, and the positive button cancels.
        MessageDialogBuilder dlgBuilder = new MessageDialogBuilder(this);
        dlgBuilder.setTitle(getString(R.string.app_name));
        dlgBuilder.setMessage(getString(R.string.unionpay_need_plugin));
        dlgBuilder.setNegativeButton(R.string.kk_s_install_app, new UnionPayRetryListener(this));
        dlgBuilder.setPositiveButton(R.string.kk_cancel, new UnionPayDismissListener(this));
        dlgBuilder.create().show();
    }

}
