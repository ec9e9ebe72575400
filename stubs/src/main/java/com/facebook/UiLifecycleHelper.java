// Stand-in for the Facebook SDK 3.x (com.facebook). No Facebook app: a dialog tracked here is
// answered cancelled on the next activity result.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private FacebookDialog.PendingCall pending;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pending = call;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        FacebookDialog.PendingCall call = pending;
        pending = null;
        if (call == null || callback == null) return;
        Bundle b = new Bundle();
        b.putString(FacebookDialog.COMPLETION_GESTURE_KEY, "cancel");
        callback.onComplete(call, b);
    }
}
