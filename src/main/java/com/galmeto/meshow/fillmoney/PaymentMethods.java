/*
 * Lets the user pick a recharge channel. inits reads the room id, game order extras, amount and
 * coupon from the launching Intent, then hides channel buttons by build flavor, SIM and game
 * amount. selectFillMoneyMode then either jumps straight to AlipayActivity or requests the coupon
 * list. Each button handler forwards the same extras to its channel screen with
 * startActivityForResult, and a RESULT_OK reply for REQUESTCODE closes this screen. The coupon
 * reply arrives later through MessageBus in onMsg, which hides the progress dialog and opens a
 * CenterDialog sized to the number of coupons.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.CenterDialog;
import com.galmeto.meshow.util.CouponParser;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.util.widget.CouponListAdapter;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.wxapi.WXPayEntryActivity;
import com.galmeto.talk.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageListener so that replies posted on MessageBus reach onMsg while this activity
 * is registered under mCallbackKey.
 */
public class PaymentMethods extends Activity implements MessageListener {
    /**
     * Used for every channel launch; onActivityResult closes this screen only when a result
     * carries this code together with RESULT_OK.
     */
    public final static int REQUESTCODE = 256;
    private final static String TAG = PaymentMethods.class.getSimpleName();
    private final String WECHAT_PACKAGE = "com.tencent.mm";
    private final String WECHAT_DOWLOAD_URL = "http://weixin.qq.com/m";
    private long miRoomId;

    /**
     * Key returned by MessageBus.addListener in onCreate; onDestroy needs it to unregister and
     * then clears it.
     */
    private String mCallbackKey;

    /**
     * Read from the rechargeValue extra in inits, defaulting to 0, and forwarded unchanged to
     * every channel screen.
     */
    int rechargeValue = 0;// 此时充值金额
    /**
     * Read from the couponId extra in inits, defaulting to 0, and forwarded unchanged to every
     * channel screen.
     */
    int couponId = 0; // ＊此时的优惠券＊
    TextView selectPayment;
    private CustomProgressDialog mProgress;
    CenterDialog dialogCoupon;
    private ListView listView;
    private CouponListAdapter listViewAdapter;//充值优惠券列表
    /**
     * Collects the coupon request task created in selectFillMoneyMode.
     */
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();

    /**
     * Keys shared by the incoming Intent and every outgoing channel Intent, so the game order
     * values pass through this screen unchanged.
     */
    private static final String KK_APPID = "kk_appid";
    private static final String KK_ORDERID = "kk_orderId";
    private static final String GAME_AMOUNT = "game_amount";
    private static final String GAME_INFO = "game_info";
    private String msAppid, msOrderId;
    private int miGameAmount;
    private String msGameInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_payment_methods);
        // Registered before selectFillMoneyMode, so a reply to the coupon request sent there finds
        // this listener in place.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        // Must run first: it sets selectPayment, rechargeValue and the game extras that
        // selectFillMoneyMode reads and forwards.
        inits();
        selectFillMoneyMode();
    }

    private void selectFillMoneyMode() {
        // A missing extra reads as 0, which selects the direct Alipay path below when default
        // Alipay is set.
        int otherFillmoney = getIntent().getIntExtra("otherfillmoney", 0);
        // Three outcomes: default Alipay outside a unicom-only build, a coupon fetch when coupons
        // exist and otherfillmoney is positive, or no action, leaving the button list on screen.
        if (UserManager.getInstance().isDefaultAlipay() && !MeshowUtil.isUnicomOnlyBuild())  //选择默认充值方式
        {
            // With otherfillmoney at 0 the chooser is skipped: AlipayActivity opens with
            // selectAlipay set to 1 and this activity finishes at once.
            if (otherFillmoney == 0) {
                Intent intent = new Intent(this, AlipayActivity.class);
                intent.putExtra("PaymentMethods.roomid", miRoomId);
                intent.putExtra("rechargeValue", rechargeValue);
                intent.putExtra("couponId", couponId);
                intent.putExtra("selectAlipay", 1);
                intent.putExtra(KK_APPID, msAppid);
                intent.putExtra(KK_ORDERID, msOrderId);
                intent.putExtra(GAME_AMOUNT, miGameAmount);
                intent.putExtra(GAME_INFO, msGameInfo);
                startActivityForResult(intent, REQUESTCODE);
                finish();

            } else  //充值弹窗显示优惠券
            {
                couponId = getIntent().getIntExtra("couponId", 0);

                rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
                // The hint is built only for a non-zero amount: the formatted
                // coupon_recharge_chong_tips text gets "%)" appended, is placed into
                // coupon_select_payment_type, and a colon is added at the end.
                if (rechargeValue != 0) {
                    String tips = getString(R.string.coupon_recharge_chong_tips, rechargeValue).concat("%)");
                    String couponName = getString(R.string.coupon_select_payment_type, tips).concat(":");
                    SpannableString spanText = new SpannableString(couponName);
                    // Colors from index 9 up to, but not including, the final colon; couponName
                    // must be longer than 9 characters, or setSpan throws because the start would
                    // pass the end.
                    spanText.setSpan(new ForegroundColorSpan(Color.RED), 9, couponName.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (selectPayment != null)
                        selectPayment.setText(spanText);
                }
            }

        } else if (UserManager.getInstance().getCouponCount() > 0 && otherFillmoney > 0) {
            // The progress dialog stays up until onMsg dismisses it on the reply.
            showLoginProgress(getString(R.string.coupon_get_list));

            // Sends the request for the current user's id; onMsg handles message type 10005051 and
            // dismisses the progress shown above.
            ServerTask creatorTask = HttpManager.getInstance().requestCarInfo(UserManager.getInstance().getUserId());
            if (creatorTask != null) {
                mTaskManager.addCallback(creatorTask);
            }
        }

    }


    /**
     * Only calls super; the new Intent's extras are not read, so all fields keep the values from
     * the first launch.
     */
    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);

    }


    /**
     * 初始化
     */
    private void inits() {
        // Missing string extras come back null and a missing amount as 0; all four are forwarded
        // as they are to every channel screen.
        msAppid = getIntent().getStringExtra(KK_APPID);
        msOrderId = getIntent().getStringExtra(KK_ORDERID);
        miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
        msGameInfo = getIntent().getStringExtra(GAME_INFO);

        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.kk_give_money);
        ImageView close = (ImageView) findViewById(R.id.left_bt);
        close.setOnClickListener(new PaymentMethodsCloseListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        // Defaults to 0 when the caller passes no room id.
        miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
        // A unicom-only build shows unicompay_btn and hides the shenzhoufu, unionpay, alipay and
        // payeco buttons; wechat_btn keeps its layout visibility.
        if (MeshowUtil.isUnicomOnlyBuild()) {
            findViewById(R.id.unicompay_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
            findViewById(R.id.unionpay_btn).setVisibility(View.GONE);
            findViewById(R.id.alipay_btn).setVisibility(View.GONE);
            findViewById(R.id.payeco_btn).setVisibility(View.GONE);
        } else if (MeshowUtil.isUnicomDisabledBuild() || MeshowUtil.isUnicomDisabledDevice()) {
            findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
        } else {
            // Otherwise unicompay needs a unicom SIM, and when requiresCarrierSim holds,
            // shenzhoufu stays visible only if one of the three SIM checks passes.
            if (!MeshowUtil.isUnicomSim(this)) {
                findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
            }
            if (MeshowUtil.requiresCarrierSim()) {
                if (!(MeshowUtil.isUnicomSim(this) || MeshowUtil.isMobileSim(this) || MeshowUtil.isTelecomSim(this))) {
                    findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
                }
            }
        }

        // Read here as well, so the values are set even when selectFillMoneyMode takes the
        // coupon-fetch branch.
        rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
        couponId = getIntent().getIntExtra("couponId", 0);

        selectPayment = (TextView) findViewById(R.id.selectPayment);
        // Runs after the flavor and SIM checks and only hides buttons, so it never shows one that
        // those checks hid.
        showGamePayType();
    }

    private void showGamePayType() {
        // A non-empty game app id hides the unicompay button.
        if (!TextUtils.isEmpty(msAppid)) {
            findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
        }
        // Amounts of 0 or below skip these rules. For example, 200 is not in the list, so only
        // shenzhoufu is hidden; 2000 also hides wechat; 20000 hides payeco and unionpay too.
        if (miGameAmount > 0) {
            if (miGameAmount != 10 && miGameAmount != 20 && miGameAmount != 30 && miGameAmount != 50 && miGameAmount != 100
                    && miGameAmount != 300 && miGameAmount != 500) {
                findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
            }
            if (miGameAmount > 1000) {
                findViewById(R.id.wechat_btn).setVisibility(View.GONE);
            }
            if (miGameAmount > 10000) {
                findViewById(R.id.payeco_btn).setVisibility(View.GONE);
                findViewById(R.id.unionpay_btn).setVisibility(View.GONE);
            }
        }
    }


    /**
     * 银联充值
     *
     * @param v
     */
    public void onUnionPay(View v) {
        // All six channel handlers pass the same seven extras, so a new extra has to be added to
        // each of them.
        Intent intent = new Intent(this, PaymentUnionPay.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * payeco充值
     *
     * @param v
     */
    public void onPayecosClick(View v) {
        Intent intent = new Intent(this, PayecoActivity.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * 微信充值
     *
     * @param v
     */
    public void onWeChat(View v) {
        // When checkWeChat returns false, it has already shown a dialog and no screen is started.
        if (checkWeChat()) {
            Intent intent = new Intent(this, WXPayEntryActivity.class);
            intent.putExtra("PaymentMethods.roomid", miRoomId);
            intent.putExtra("rechargeValue", rechargeValue);
            intent.putExtra("couponId", couponId);
            intent.putExtra(KK_APPID, msAppid);
            intent.putExtra(KK_ORDERID, msOrderId);
            intent.putExtra(GAME_AMOUNT, miGameAmount);
            intent.putExtra(GAME_INFO, msGameInfo);
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    /**
     * 神州付充值
     *
     * @param v
     */
    public void onShenzhoufu(View v) {
        Intent intent = new Intent(this, FillMoney.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * 支付宝充值
     *
     * @param v
     */
    public void onAlipayClick(View v) {
        Intent intent = new Intent(this, AlipayActivity.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * 中国联通充值
     *
     * @param v
     */
    public void onChinaUnicom(View v) {
        Intent intent = new Intent(this, ChinaUnicomPay.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * Returns false with an install dialog when the package is absent; otherwise it compares the
     * SDK-reported support level and shows an update dialog when that level is too low.
     */
    public boolean checkWeChat() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The expected outcome when the app is not installed; packageInfo then stays null.
            e.printStackTrace();
        }
        Boolean installed = packageInfo != null;
        if (!installed) {
            showDialog(this, R.string.wechat_not_install, R.string.wechat_title_tip,
                    R.string.wechat_confirm, R.string.wechat_donfirm);
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // minimum WeChat API level that supports payment
        boolean support = api.getWXAppSupportAPI() >= 570425345;
        if (!support) {
            showDialog(this, R.string.wechat_update_install, R.string.wechat_title_tip,
                    R.string.wechat_confirm, R.string.wechat_donfirm);
        }
        return support;
    }

    /**
     * Both WeChat dialogs share these handlers: PaymentMethodsBrowserListener on the positive
     * button and DialogDismissListener on the negative one. Because setCancelable is false, back
     * cannot close the dialog, so one of the buttons must be pressed.
     */
    private void showDialog(Context context, int message, int title, int positiveString, int negativeString) {
        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);

        dialogBuilder.setPositiveButton(positiveString, new PaymentMethodsBrowserListener(this));
        dialogBuilder.setNegativeButton(negativeString, new DialogDismissListener(this));
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }

    /**
     * Sends WECHAT_DOWLOAD_URL as an ACTION_VIEW intent, which opens in whichever app handles that
     * link.
     */
    final void startDefaultBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(WECHAT_DOWLOAD_URL);
        intent.setData(contentUrl);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logInfo(TAG, "resultCode=" + requestCode);
        // Any other outcome, such as a cancelled payment, keeps this chooser open so another
        // channel can be picked.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    // for show coupon
    List<java.util.Map<String, Object>> listItems = new ArrayList<java.util.Map<String, Object>>();

    public void buildDialoge(String couponsArray) {

        // A dialog still showing from an earlier reply is closed first, so only one coupon dialog
        // exists at a time.
        if (dialogCoupon != null && dialogCoupon.isShowing()) {
            dialogCoupon.dismiss();
        }
        listItems = CouponParser.parseCoupons(couponsArray);

        int listViewHeight;
        // List height in dp: 85 for one coupon, plus 100 for each further coupon up to three, and
        // 325 for four or more or for an empty list. The dialog is 110 taller; for example, two
        // coupons give a 185 list inside a 295 dialog.
        if (listItems.size() == 1) {
            listViewHeight = 85;
        } else if (listItems.size() == 2) {
            listViewHeight = 185;
        } else if (listItems.size() == 3) {
            listViewHeight = 285;
        } else
            listViewHeight = 325;

        dialogCoupon = new CenterDialog(this, 320, (listViewHeight + 110), R.layout.kk_coupon_info);

        dialogCoupon.setCanceledOnTouchOutside(false);
        listView = (ListView) dialogCoupon.findViewById(R.id.list_coupon);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Width and height are given in dp and converted to pixels through dip2px before they are
        // set on the layout params.
        params.width = dip2px(this, 262);
        params.height = dip2px(this, listViewHeight);
        listView.setLayoutParams(params);
        listViewAdapter = new CouponListAdapter(this, listItems);
        listView.setAdapter(listViewAdapter);
        // The item listener and the no-use button listener both get this activity, so they can act
        // on its coupon state and dialog.
        listView.setOnItemClickListener(new CouponItemClickListener(this));
        Button noUseButton = (Button) dialogCoupon.findViewById(R.id.coupon_nouse_btn);
        noUseButton.setOnClickListener(new CouponDialogCloseListener(this));
        dialogCoupon.show();

    }

    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive values; for
     * example, 262 dp at density 2.0 gives 524.5, which becomes 524 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse of dip2px with the same rounding; for example, 525 px at density 1.5 gives
     * 350.5, which becomes 350 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void showLoginProgress(String message) {
        // Creates the dialog on first use only, then shows it.
        initCouponProgress(message);
        mProgress.show();
    }

    /**
     * Safe to call before any dialog exists or after it has closed, which onMsg and onDestroy rely
     * on.
     */
    public void dismissCouponProgress() {
        if (null != mProgress && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * The message is set only when the dialog is created; later calls reuse it with the first
     * message unchanged.
     */
    public void initCouponProgress(String message) {
        if (null == mProgress) {
            mProgress = new CustomProgressDialog(this);
            mProgress.setMessage(message);
            mProgress.setTitle(R.string.app_name);
            mProgress.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops onMsg from running on a destroyed activity; the key is cleared
        // afterwards.
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
        dismissCouponProgress();
        mTaskManager.startDispatch();
        // Game app and order ids on UserManager are cleared only when this screen was opened for a
        // game order.
        if (!TextUtils.isEmpty(msAppid)) {
            UserManager.getInstance().setGameAppId(null);
            UserManager.getInstance().setGameOrderId(null);
        }
    }

    @Override
    public void onResume() {
        // The coupon dialog is closed on both resume and pause, so it never outlives a trip to
        // another screen; a new one appears only from another onMsg reply.
        if (dialogCoupon != null && dialogCoupon.isShowing()) {
            dialogCoupon.dismiss();
        }
        super.onResume();
        StatHelper.reportEvent(StatHelper.STAT_CODE_30, StatHelper.STAT_CODE_1100);
    }

    @Override
    public void onPause() {
        if (dialogCoupon != null && dialogCoupon.isShowing()) {
            dialogCoupon.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Only message type 10005051 is handled; all other messages are ignored.
        switch (msg.getMessageType()) {
            case 10005051: {
                dismissCouponProgress();
                // An rc of 0 means success: a non-empty HParam is parsed into the coupon dialog
                // and an empty one shows a toast. Any other rc is mapped to a message by
                // ErrorCodeMapper.
                if (msg.getRc() == 0) {
                    String coupons = msg.getHParam();
                    if (!TextUtils.isEmpty(coupons)) {
                        buildDialoge(coupons);
                    } else {
                        MeshowUtil.showToast(this, R.string.coupon_not_list);
                    }
                } else {
                    MeshowUtil.showToast(this, getString(ErrorCodeMapper.resolveErrorRes(msg.getRc())));
                }
            }
            break;
        }
    }
}
