// Stand-in for the Getui push SDK (com.igexin.sdk): pushes nothing. initialize() hands the app a client id the way
// the SDK does, as a broadcast ACTION (extras: int "action" 10002, String "clientid") to the app's package;
// turnOn/OffPush only keep the state.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
    private static final PushManager INSTANCE = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private boolean on;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        on = true;
        Intent i = new Intent(ACTION).setPackage(context.getPackageName());
        i.putExtra("action", 10002);
        i.putExtra("clientid", clientId);
        context.sendBroadcast(i);
    }

    public void turnOnPush(Context context) {
        on = true;
    }

    public void turnOffPush(Context context) {
        on = false;
    }
}
