/*
 * Shows a list of matches. onCreate registers this activity with the message bus, builds the title
 * bar and list, and then asks the server for the first page. The reply comes back through onMsg,
 * which does not touch views itself; it passes the result to mHandler as a success or failure
 * message. The listener registered in onCreate is removed in onDestroy, which also releases the
 * adapter's images and cancels its loading.
 */
package com.galmeto.meshow.match;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.os.Build;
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

public class MatchActivity extends ListActivity implements MessageListener {
    private final String TAG = MatchActivity.class.getSimpleName();

    /**
     * Key returned when this activity registers with the message bus; onDestroy unregisters with
     * it and skips that step while it is still null.
     */
    private String mCallbackKey;

    private android.widget.ListView mMatchList;
    MatchListAdapter mMatchListAdapter;
    AnimProgressBar mProgressBar;

    /**
     * Paging offset sent with every list request; it is private and never assigned in this class,
     * so each request starts at 0.
     */
    private int mStart;

    /**
     * what codes for mHandler. On success, arg1 is fixed at 0, arg2 carries the reply's
     * getILParam() and obj carries its data. On failure, the message has only the code.
     */
    private final int REQUEST_DATA_SUCCESS = 22;
    private final int REQUEST_DATA_FAIL = 23;

    private ResponseDispatcher mTaskManager = new ResponseDispatcher();
    
    @SuppressLint("HandlerLeak") private Handler mHandler = new MatchListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_match_site);
        mCallbackKey = MessageBus.getInstance().addListener(this);
        initView();
        requestData();
    }

    @SuppressLint("NewApi")
	private void initView() {
        //title
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_menu_match_text);
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new MatchCloseListener(this));

        mMatchListAdapter = new MatchListAdapter(this);

        mMatchList = (android.widget.ListView) findViewById(android.R.id.list);
        mMatchList.setAdapter(mMatchListAdapter);
        // setMotionEventSplittingEnabled only exists from Honeycomb on, so older releases skip the
        // call. Turning splitting off keeps two fingers from driving two rows at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	mMatchList.setMotionEventSplittingEnabled(false);
        }

        mProgressBar = (AnimProgressBar) findViewById(R.id.progressbar);

    }

    /**
     * Starts the loading animation first, then branches on network type 0 (no connection).
     * Offline, the error view replaces the animation only while the adapter is empty, so rows
     * already loaded stay visible and only a toast appears. Online, it asks for 10 items from
     * mStart and registers the task with mTaskManager. A null task is not registered.
     */
    final void requestData() {
        mProgressBar.startLoading();

        if (MeshowUtil.getNetworkType(MatchActivity.this) == 0) {
            if (mMatchListAdapter.getCount() <= 0) {
                showError(R.string.kk_load_failed);
            }
            MeshowUtil.showToast(this, R.string.kk_error_no_network);

        } else {
            ServerTask mResponse = HttpManager.getInstance().requestMatchList(mStart, 10);
            if (mResponse != null) {
                mTaskManager.addCallback(mResponse);
            }
        }
    }

    /**
     * Replaces the loading animation with the given message and installs a retry listener, so the
     * user can start the request again from the error view.
     */
    public void showError(int resId) {
        mProgressBar.showLoadFailed(resId);
	    mProgressBar.setRetryClickListener(new MatchRetryListener(this));
    }

    @Override
    public void onDestroy() {

        if (mCallbackKey != null) {
            MessageBus.getInstance().removeListener(mCallbackKey);
        }
        if (mMatchListAdapter != null) {
            mMatchListAdapter.releaseImages();
            mMatchListAdapter.cancelLoading();
        }
        
        if (mMatchList != null) {
        	mMatchList.setAdapter(null);
        }
        
        mTaskManager.startDispatch();


        super.onDestroy();
    }



    /**
     * Receives every bus message, but acts only on the match-list type. An rc of 0 counts as
     * success and any other value as failure; both outcomes go to mHandler.
     */
    @Override
    public void onMsg(AppMessage message) {
        LogUtil.logVerbose(TAG, "onMsg->" + message.getMessageType());
        Message msg = null;
        int rc = message.getRc();
        final int msgId = message.getMessageType();

        LogUtil.logVerbose(TAG, "rc->" + rc);
        switch (msgId) {
            // match list
            case 10002025: {

                if (rc == 0) {
                    msg = mHandler.obtainMessage(REQUEST_DATA_SUCCESS, 0, message.getILParam(), message.getData());
                    mHandler.sendMessage(msg);
                } else {
                    msg = mHandler.obtainMessage(REQUEST_DATA_FAIL);
                    mHandler.sendMessage(msg);
                }
                break;
            }
            default:
                break;
        }

    }

	@Override
	protected void onResume() {
		super.onResume();
		StatHelper.reportEvent(StatHelper.CATEGORY_MATCH, StatHelper.PAGE_MATCH_LIST);// 赛事列表页
	}
    
}
