// Stand-in for the Payeco payment plug-in: it reads the "upPay.Req" XML order, answers on the
// order's broadcastAction with an "upPay.Rsp" XML reply and closes. No payment can be made here,
// so the reply is unpaid unless a test sets stubpay.PayStandIns.paid; a paid order with an amount
// tells the order's callback address first.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import stubpay.PayStandIns;

public class PayecoPluginLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> order = read(getIntent().getStringExtra("upPay.Req"));
        String action = order.get("broadcastAction");
        if (action != null) {
            boolean paid = PayStandIns.paid && order.get("merchantOrderAmt") != null;
            // as Payeco's server does, tell the merchant's callback first
            if (paid && order.get("callback") != null) PayStandIns.notify(order.get("callback"));
            String rsp = "<?xml version='1.0' encoding='UTF-8' ?><pomp application=\"UpPay.Rsp\" version=\""
                    + order.get("version") + "\"><respCode>" + (paid ? "0000" : "W101")
                    + "</respCode><respDesc>" + (paid ? "paid" : "payment not made") + "</respDesc></pomp>";
            sendBroadcast(new Intent(action).putExtra("upPay.Rsp", rsp));
        }
        finish();
    }

    private static Map<String, String> read(String xml) {
        Map<String, String> map = new HashMap<String, String>();
        if (xml == null) return map;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            String tag = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = p.getName();
                    for (int i = 0; i < p.getAttributeCount(); i++)
                        map.put(p.getAttributeName(i), p.getAttributeValue(i));
                } else if (e == XmlPullParser.TEXT && tag != null) {
                    map.put(tag, p.getText());
                } else if (e == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
