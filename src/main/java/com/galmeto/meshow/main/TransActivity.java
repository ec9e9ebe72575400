/*
 * Reads an optional RoomDetail from the launching intent, then starts MainActivity when either
 * MainActivity or Loading reports being launched, otherwise Loading, and finishes at once. The
 * RoomDetail is forwarded under KEY_NOTIFY_INFO unless its room name equals LAUNCH, and
 * NETWORK_TIP is always set to true on the outgoing intent, so the next screen receives it even
 * without a payload.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmeto.meshow.model.RoomDetail;
import com.galmeto.talk.R;

import java.io.Serializable;

/***
 * 推送通知 跳转中间类 1. 判断当前是否启动过程序 2. 没启动重新启动，启动过直接进入
 * 
 */
public class TransActivity extends Activity {

    private static final String TAG = TransActivity.class.getSimpleName();

    /**
     * Room-name value that judgeGoTo treats as a plain launch, so no RoomDetail is forwarded for
     * it.
     */
    public static final String LAUNCH = "launch";

    public static final String IMMSG = "immsg";

    public static final String PRIVATE_MESSAGE = "privmsg";

    public static final String ROOMMSG = "activity";

    public static final String WHIPSER = "private";

    public static final String PEER = "peer";

    public static final String NEW = "new";

    public static final String STAR = "star";

    public static final String PLAYING = "playing";

    /**
     * Extra key shared with Loading, which reads and forwards the payload under the same name.
     */
    public static final String KEY_NOTIFY_INFO = "mesObject";

    private RoomDetail notifyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_trans_layout);
        getExtraData();
        judgeGoTo();
    }

    private void getExtraData() {
        Serializable serializable = this.getIntent().getSerializableExtra(KEY_NOTIFY_INFO);
        if (serializable != null) {
            notifyInfo = (RoomDetail) serializable;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void judgeGoTo() {
        // Both flags are static and only true while the matching activity is alive, so a running
        // app goes straight to MainActivity.
        boolean b = MainActivity.isLaunched || Loading.isLaunched;
        Intent intent;
        if (b) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, Loading.class);
        }

        if ((notifyInfo != null && !LAUNCH.equals(notifyInfo.getRoomName()))) {
            intent.putExtra(KEY_NOTIFY_INFO, notifyInfo);
        }
        intent.putExtra(Loading.NETWORK_TIP, true);

        startActivity(intent);
        finish();
    }

}
