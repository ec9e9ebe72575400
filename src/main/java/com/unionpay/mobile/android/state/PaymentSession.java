/*
 * Holds the mutable state of one payment flow as public fields that other classes read and write
 * directly, with no accessors or checks. Order, channel and result data are kept as raw JSON, card
 * and user input as strings, and progress as flags such as installing, cancelled, finished and
 * closed. The constructor only creates a plugin handler and an empty entry list; every other field
 * keeps its declared default until a caller assigns it.
 */
package com.unionpay.mobile.android.state;

import com.unionpay.mobile.android.plugin.PluginHandler;
import com.unionpay.mobile.android.views.order.OrderConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentSession {
    /**
     * Starts as the string "1.7" and keeps it unless a caller assigns another.
     */
    public String version = "1.7";
    public String transId = null;
    public boolean needRefresh = false;
    public String errorMessage = null;
    public JSONArray payChannels = null;
    public JSONObject payInfo = null;
    public JSONObject orderInfo = null;
    public String tn = null;
    /**
     * Starts as an empty string, not null, so it can be compared or concatenated without a null
     * check.
     */
    public String mode = "";
    public HashMap<String, Object> params = null;
    public List entryList = null;
    public String merchantId = null;
    public String orderNo = null;
    public JSONArray optionArray = null;
    public String verifyCode = null;
    public JSONObject resultJson = null;
    public JSONObject cardInfo = null;
    public JSONObject planInfo = null;
    public String smsCodeText = null;
    public JSONArray ruleArray = null;
    /**
     * Card number, CVN2 and expiry start as empty strings, unlike most other string fields here,
     * which start as null.
     */
    public String cardNumber = "";
    public String cvn2 = "";
    public JSONObject riskInfo = null;
    public JSONArray itemArray = null;
    public String expiryDate = "";
    public boolean isSelected = false;
    public JSONObject extraInfo = null;
    public JSONArray groupArray = null;
    public PluginHandler pluginHandler = null;
    public boolean isInstalling = false;
    public boolean isCancelled = false;
    public boolean isFinished = false;
    /**
     * The page index is kept as text and starts at "0".
     */
    public String pageIndex = "0";
    public int retryCount = 0;
    public String displayText = "";
    public String tradeNo = null;
    public String tradeAmount = null;
    public String currency = "";
    public String description = "";
    public JSONArray detailArray = null;
    public boolean isReady = false;
    public String payToken = null;
    public String sessionId = null;
    public JSONArray menuArray = null;
    public JSONObject cacheInfo = null;
    public JSONObject configInfo = null;
    public JSONObject userInfo = null;
    public List viewList = null;
    public JSONArray historyArray = null;
    public String pan = null;
    public String hintText = "";
    public String labelText = "";
    public int resultCode = 0;
    public String titleText = "";
    public String tipText = "";
    public String noticeText = "";
    public JSONObject bindInfo = null;
    public JSONObject promotionInfo = null;
    public String statusCode = null;
    public int selectedIndex = 0;
    public String inputText = "";
    public String idNo = null;
    public String cardType = null;
    public String bankName = null;
    public String bankCode = null;
    public JSONObject requestInfo = null;
    public JSONObject responseInfo = null;
    public boolean isSecure = false;
    public JSONObject accountInfo = null;
    public String actionUrl = null;
    public String returnUrl = null;
    public String noticeUrl = null;
    public String helpUrl = null;
    public String agreementUrl = null;
    public String logoUrl = null;
    public boolean isDebug = false;
    public int defaultStatus = 0;
    /**
     * Initial view and mode are copied from OrderConstants, so changing those constants changes
     * every new session.
     */
    public int defaultView = OrderConstants.DEFAULT_VIEW;
    public int defaultMode = OrderConstants.DEFAULT_MODE;
    public String serverUrl = null;
    public String appId = null;
    public String signData = null;
    public boolean isLogged = false;
    public String paymentType = null;
    public String phone = null;
    public String name = null;
    public boolean isClosed = false;

    public PaymentSession() {
        // Each new session gets its own plugin handler rather than sharing one.
        pluginHandler = new PluginHandler();
        // The entry list starts empty with room for one element; as a raw List it accepts elements
        // of any type.
        entryList = new ArrayList<>(1);
    }
}
