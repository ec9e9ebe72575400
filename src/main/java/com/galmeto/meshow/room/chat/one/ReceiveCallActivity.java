/*
 * Screen for an incoming one-to-one call. It shows a CallReceiveView built from the CallExtra in
 * the intent and listens on the MessageBus while it is alive. Call events are mapped onto view
 * callbacks: cancel, apply result, end and pass. Other message types are ignored.
 */
package com.galmeto.meshow.room.chat.one;

import com.galmeto.meshow.call.CallReceiveListener;
import com.galmeto.meshow.call.CallReceiveView;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galmeto.meshow.call.CallExtra;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;

public class ReceiveCallActivity extends Activity implements MessageListener {
    private CallReceiveView mReceiveCallView;
    private String mCallbackKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the call screen appear over the lock screen, dismisses the keyguard, turns the
        // screen on and keeps it on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mReceiveCallView = new CallReceiveView(this);
        mReceiveCallView.setListener(new CallReceiveListener(this));
        setContentView(mReceiveCallView);
        // The returned key is the only handle for removing this listener in onDestroy.
        mCallbackKey = MessageBus.getInstance().addListener(this);

        Intent callIntent = getIntent();
        // The key string must match the one the caller used when it put the CallExtra in the
        // intent.
        CallExtra extra = (CallExtra) callIntent.getSerializableExtra("etra.oto.model");
        mReceiveCallView.setCallExtra(extra);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReceiveCallView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
    }

    @Override
    public void onMsg(AppMessage msg) {
        if (msg.getMessageType() == 7054) {
            mReceiveCallView.onCallCancelled();
        } else if (msg.getMessageType() == 40008006) {
            int rc = msg.getRc();
            // An rc of 0 counts as a successful apply, and any other value as a failure.
            mReceiveCallView.onApplyResult(rc == 0);
        } else if (msg.getMessageType() == 7055) {
            mReceiveCallView.onCallEnded();
        } else if (msg.getMessageType() == 7052) {
            mReceiveCallView.onCallPassed();
        }
    }
}
