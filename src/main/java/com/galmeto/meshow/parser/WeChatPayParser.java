/*
 * Builds a WeChat PayReq from a payment order response when TagCode is 0, and on any other code
 * keeps maxamount instead. The result is the parsed TagCode, -1 when TagCode is absent, or 103
 * when the JSON cannot be read.
 */
package com.galmeto.meshow.parser;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeChatPayParser extends BaseParser {

    private final String prepayIdKey = "prepayid";
    private final String packageKey = "package";
    private final String timestampKey = "timestamp";
    private final String signKey = "sign";
    private final String nonceStrKey = "noncestr";
    private final String appIdKey = "appid";
    private final String partnerIdKey = "partnerid";
    private PayReq payReq;
    private int maxAmount;

    public int getMaxAmount() {
        return maxAmount;
    }

    @Override
    public int parse(String jsonStr) {
        int errorCode = -1;
        try {
            json = new JSONObject(jsonStr);
            String tagCode = null;
            if (json.has("TagCode")) {
                tagCode = json.getString("TagCode");
                if (tagCode != null)
                    errorCode = Integer.parseInt(tagCode); // Success: 0
                if (errorCode != 0) {
                    // Only a failed order reads maxamount; on success maxAmount keeps its earlier
                    // value.
                    maxAmount = getInt("maxamount");
                } else {
                    // A new request on each success; a failed parse leaves any earlier payReq in
                    // place.
                    payReq = new PayReq();
                    payReq.appId = getString(appIdKey);
                    payReq.partnerId = getString(partnerIdKey);
                    payReq.prepayId = getString(prepayIdKey);
                    payReq.packageValue = getString(packageKey);
                    payReq.timeStamp = getString(timestampKey);
                    payReq.sign = getString(signKey);
                    payReq.nonceStr = getString(nonceStrKey);
                }

            }
        } catch (JSONException e) {
            // Only JSONException is caught, so a non-numeric TagCode throws NumberFormatException
            // out to the caller.
            errorCode = 103;
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Drops only the payment request; maxAmount keeps its value.
     */
    public void clear() {
        payReq = null;
    }

    public PayReq getPayReq() {
        return payReq;
    }

}
