/*
 * Handles the payment result broadcast for PayecoActivity. It parses the XML response from the
 * intent extras and, on response code "0000", either refreshes the room's online state or reports
 * back to the requesting app, depending on msAppid.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galmeto.meshow.fillmoney.payeco.UpPay;
import com.galmeto.meshow.fillmoney.payeco.XmlTool;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class PayecoResultReceiver extends BroadcastReceiver {
    final PayecoActivity activity;

    private PayecoResultReceiver(PayecoActivity activity) {
        this.activity = activity;
    }

    /**
     * The only package-visible constructor; the byte argument is unused and serves just to reach
     * the private one.
     */
    PayecoResultReceiver(PayecoActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("com.merchant.android.miluo.kktv".equals(intent.getAction())) {
            UpPay upPay = (UpPay) XmlTool.fromXml(intent.getExtras().getString("upPay.Rsp"), UpPay.class);
            if (upPay.getRespCode().equals("0000")) {
                // With no msAppid, the description is shown and the room's online state is
                // requested again. With one, a broadcast carries kk_appid and the open order id,
                // and the screen closes with RESULT_OK.
                if (TextUtils.isEmpty(activity.msAppid)) {
                    MeshowUtil.showToast(activity, upPay.getRespDesc());
                    HttpManager.getInstance().requestOnlineState(activity.miRoomId);
                } else {
                    Intent result = new Intent("game.external.code.pay.result");
                    result.putExtra("kk_appid", activity.msAppid);
                    result.putExtra("params", activity.msOpenOrderId);
                    activity.sendBroadcast(result);
                    LogUtil.logInfo(PayecoActivity.TAG, "send result to game.");
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else {
                // Any other response code only shows the description and leaves the screen open.
                MeshowUtil.showToast(activity, upPay.getRespDesc());
            }
        }
    }

}
