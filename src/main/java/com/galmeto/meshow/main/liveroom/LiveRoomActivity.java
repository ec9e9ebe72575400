/*
 * Shows the live rooms of one part, whose id and title come from the launching intent, in a
 * pull-to-refresh list. onCreate registers with MessageBus before getRoomInfo asks HttpManager for
 * the rooms, so the reply, message type 10002032, reaches onMsg. onMsg filters it by part id,
 * feeds RoomPairListAdapter and drives the screen state by sending the UI_* codes to
 * LiveRoomMessageHandler. initHandler has to run before getRoomInfo, which posts through mHandler.
 * onDestroy undoes the listener, the adapter and the pending handler messages.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LiveRoomActivity extends Activity implements MessageListener{
	final String TAG = LiveRoomActivity.class.getSimpleName();
	/**
	 * Codes this activity sends to mHandler; for UI_LOADING and UI_SHOW_ERROR, arg1 carries a
	 * string resource.
	 */
	private final int UI_LOADING = 0x01;
	private final int UI_SHOW_LIST = 0x02;
	private final int UI_SHOW_ERROR = 0x03;
	
	ListView mListView;
	RoomPairListAdapter mAdapter;
	AnimProgressBar mProgress;
	private com.galmeto.meshow.widget.PullToRefresh mPullToRefresh;
	
	private Handler mHandler;
	int mPartId = 0;
	private String mTitle = null;
	/**
	 * Key returned by MessageBus.addListener, needed to remove this listener in onDestroy.
	 */
	private String mCallbackKey;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_liveroom_acty);
		
		mPartId = getIntent().getIntExtra("partId",-1);
		mTitle = getIntent().getStringExtra("title");
		
		LogUtil.logWarn(TAG, "mPartId is "+mPartId);
		LogUtil.logWarn(TAG, "mTitle is "+mTitle);
		
		// -1 is the default when the extra is absent. finish() does not return, so return here to
		// skip the setup below.
		if(mPartId == -1){
			MeshowUtil.showToast(this, R.string.kk_load_failed);
			finish();
			overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
			return;
		}
		
		if(mTitle == null){
			mTitle = "";
		}
		
		initViews();
		mCallbackKey = MessageBus.getInstance().addListener(this);
		initHandler();
		getRoomInfo();
	}
	
	private void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.kk_title_text);
		titleTv.setText(mTitle);
		
		ImageView backIv = (ImageView) findViewById(R.id.left_bt);
		backIv.setOnClickListener(new BackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setVisibility(View.GONE);
        mAdapter = new RoomPairListAdapter(this, mListView, mPartId, 1);
        mAdapter.setItemClickListener(new LiveRoomItemClickListener(this));
        mListView.setAdapter(mAdapter);
        
        mPullToRefresh = (com.galmeto.meshow.widget.PullToRefresh)findViewById(R.id.pulltotefresh);
        mPullToRefresh.setOnRefreshListener(new LiveRoomPullListener(this));

		mProgress = (AnimProgressBar) findViewById(R.id.progress);
	}
	
	
	@Override
	public void onResume() {
		LogUtil.logInfo(TAG, "==>onResume");
		super.onResume();
		// Null when onCreate returned before initViews; otherwise the adapter is reset on every
		// resume.
		if (null != mAdapter) {
			mAdapter.reset();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new LiveRoomMessageHandler(this);
	}
	
	final void getRoomInfo() {
		mListView.setVisibility(View.GONE);
		
		// The loading state goes through the handler, with its text resource in arg1.
		Message msg = mHandler.obtainMessage(UI_LOADING);
    	msg.arg1 = R.string.getting_rooms;
    	mHandler.sendMessage(msg);
    	
    	// The reply arrives later in onMsg as message 10002032.
    	HttpManager.getInstance().requestPartRooms((long)mPartId, 0);
	}

	private void showError(int message) {
		Message error = mHandler.obtainMessage(UI_SHOW_ERROR);
		error.what = UI_SHOW_ERROR;
		error.arg1 = message;
		// dispatchMessage runs the handler at once on the calling thread, instead of queueing the
		// message as sendMessage does.
		mHandler.dispatchMessage(error);
	}

	@Override
	public void onDestroy() {
		// The adapter is detached before release so the list stops asking it for views.
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mListView = null;
		if (mAdapter != null) {
			mAdapter.release();
		}
		mAdapter = null;
		
		super.onDestroy();
		if (mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
		}

		mCallbackKey = null;
		mListView = null;
		if (mAdapter != null) {
			mAdapter.release();
		}
		mAdapter = null;
		
		mProgress = null;
		
		// Removing queued UI messages keeps the handler from updating the screen after the
		// activity is gone.
		if (mHandler != null) {
			mHandler.removeMessages(UI_LOADING);
			mHandler.removeMessages(UI_SHOW_LIST);
			mHandler.removeMessages(UI_SHOW_ERROR);
			mHandler = null;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logVerbose(TAG, "onMsg->" + msg.getMessageType());
		int rc = 0;
		switch (msg.getMessageType()) {
		
		case 10002032:
			// A reply whose hParam names another part ends the switch here; if hParam is absent or
			// not a number, the reply is handled as if it were for this part.
			if(msg.getHParam()!=null){
				try {
					int partId = Integer.valueOf(msg.getHParam());
					if(partId!=mPartId)break;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			rc = msg.getRc();
			if (rc == 0) {
				
				// 添加这一页的数据
				
				if(mAdapter.isRefreshing()){
					// 加载成功时,显示上次加载的时间
					String sTime = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
					// After a successful pull-to-refresh the header shows the current time as
					// HH:mm.
					mPullToRefresh.setLastUpdateText(getString(R.string.last_update, sTime));
				}
				
				ArrayList rooms = (ArrayList) msg.getData();

				LogUtil.logInfo(TAG, "get room list size = " + rooms.size());
				// The total from the reply's ILParam is handed to the adapter before the page of
				// rooms itself.
				int totalCount = msg.getILParam();
				mAdapter.setTotalCount(totalCount);
				mAdapter.appendRooms(rooms);
				mHandler.sendEmptyMessage(UI_SHOW_LIST);
				rooms.clear();
			} else {
				LogUtil.logError(TAG, "load room list error->" + rc);
				int errorRes = ErrorCodeMapper.resolveErrorRes(rc);
				// Three failure cases: a failed load-more is reported to the adapter with the
				// mapped error text, a failed refresh gets a generic toast, and a failed first
				// load shows the error state.
				if (mAdapter.isLoadingMore()) {
					mAdapter.onLoadMoreFailed();
					MeshowUtil.showToast(this, getString(errorRes));
				} else {
					if(mAdapter.isRefreshing()){
						MeshowUtil.showToast(this, R.string.kk_load_failed);
					}
					else{
						showError(R.string.kk_load_failed);
					}
				}

				// appendRooms gets null on every failure path, after the case-specific handling
				// above.
				mAdapter.appendRooms((ArrayList) null);
				
				// The timestamp is updated after a failure too; a NullPointerException or
				// IllegalArgumentException here is only printed.
				try {
					// 加载失败时,显示上次加载的时间
					String sTime = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
					mPullToRefresh.setLastUpdateText(getString(R.string.last_update, sTime));
				} catch (final NullPointerException e) {
					e.printStackTrace();
				} catch (final IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}
}
