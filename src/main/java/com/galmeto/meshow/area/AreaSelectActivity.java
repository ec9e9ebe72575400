/*
 * Lists the areas a user can choose. requestData asks HttpManager for the area list. The reply
 * arrives as bus message 10002036 in onMsg and goes to AreaSelectHandler, which fills
 * AreaSelectAdapter or shows an error with retry. Tapping a row saves the area and, through
 * backBnt, closes this screen and opens AreaDetailActivity.
 */
package com.galmeto.meshow.area;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.talk.R;

import java.util.Calendar;

public class AreaSelectActivity extends Activity implements MessageListener {
    private final String TAG = AreaSelectActivity.class.getSimpleName();

    static final int REQUEST_DATA_SUCCESS = 22;
    static final int REQUEST_DATA_FAIL = 23;
    /**
     * Key from MessageBus.addListener, used in onDestroy to unregister.
     */
    String mCallbackKey;

    /**
     * Keeps the server tasks started by requestData.
     */
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();


    AreaSelectAdapter areaSelectAdapter;
    ListView areaSelectList;

    AnimProgressBar mProgressBar;

    /**
     * Built on the main thread along with the activity, so handler work runs on the UI thread.
     */
    private Handler mHandler = new AreaSelectHandler(this);


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before requestData so the 10002036 reply cannot arrive unheard.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        setContentView(R.layout.kk_hall_city_select);
        initView();
        requestData();
    }

    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.kk_title_text);
        titleText.setText(R.string.areaselecttitle);
        ImageView leftImage = (ImageView) findViewById(R.id.left_bt);
        {
            leftImage.setOnClickListener(new AreaSelectBackListener(this));
        }
        mProgressBar = (AnimProgressBar) findViewById(R.id.progressbar);
        areaSelectAdapter = new AreaSelectAdapter(this);
        // backBnt is a field initializer, so it is already set when onCreate reaches this line.
        areaSelectAdapter.setItemClickListener(backBnt);
        areaSelectList = (ListView) findViewById(R.id.citylist);
        areaSelectList.setAdapter(areaSelectAdapter);
    }


    final void requestData() {
        mProgressBar.startLoading();
        // A network type of 0 takes the no-network path and sends no request: a retry view when
        // the list is empty, plus a toast.
        if (MeshowUtil.getNetworkType(this) == 0) {
            if (areaSelectAdapter.getCount() <= 0) {
                showError(R.string.kk_load_failed);
            }
            MeshowUtil.showToast(this, R.string.kk_error_no_network);
        } else {
            Calendar.getInstance();
            ServerTask task = HttpManager.getInstance().requestAreaList();

            // A null task is not tracked.
            if (task != null) {
                mTaskManager.addCallback(task);
            }
        }
    }

    public void onBackPressed() {
        finish();
        // Called right after finish so that leaving this screen uses the stay and
        // slide-out-to-right animations.
        super.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);

    }

    //show error
    public void showError(int resId) {

        mProgressBar.showErrorText(resId);
        mProgressBar.setRetryClickListener(new AreaSelectRetryListener(this));
    }

    @Override
    public void onDestroy() {
        if (mCallbackKey != null) {
            MessageBus.getInstance().removeListener(mCallbackKey);
        }
        if(areaSelectList != null){
            // Detaches the adapter from the list before the activity goes away.
            areaSelectList.setAdapter(null);
        }

        super.onDestroy();
        mTaskManager.startDispatch();
    }

    public void onMsg(AppMessage msg) {

        LogUtil.logVerbose(TAG,"onMsg->"+msg.getMessageType());
        int rc = msg.getRc();
        int msgType = msg.getMessageType();
        LogUtil.logVerbose(TAG,"rc->"+rc);
        switch (msgType) {

            case 10002036: {
                if (rc == 0) {
                    // arg1 and arg2 are 0; the handler reads only obj, the area list.
                    Message newMessage = mHandler.obtainMessage(REQUEST_DATA_SUCCESS, 0, 0, msg.getData());
                    mHandler.sendMessage(newMessage);
                } else {
                    Message newMessage = mHandler.obtainMessage(REQUEST_DATA_FAIL);
                    mHandler.sendMessage(newMessage);


                }
            }
            break;

        }

    }


    public View.OnClickListener backBnt = new AreaSelectDetailListener(this);


    protected void onResume() {
        super.onResume();
        // Reports a statistics event each time the screen comes to the front.
        StatHelper.reportEvent(StatHelper.STAT_CODE_31, StatHelper.STAT_CODE_1100);
    }
}
