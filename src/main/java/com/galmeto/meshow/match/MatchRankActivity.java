/*
 * Shows the ranking list for one match round. onCreate registers with MessageBus, reads the
 * ScheduleItem extra, builds the views and sends the first page request. The reply comes back
 * through onMsg, which forwards it as message 22 or 23 to MatchRankHandler, so the adapter is
 * updated on the handler's thread. A status of 2 turns off pull-to-refresh and switches the header
 * tip to its ended wording.
 */
package com.galmeto.meshow.match;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.model.ScheduleItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 比赛名次列表
 */
public class MatchRankActivity extends ListActivity implements MessageListener {
	private final String TAG = MatchRankActivity.class.getSimpleName();

	long mPlayId;
	private ListView mMatchRankList;

	AnimProgressBar mProgressBar;
	int mStart;
	boolean isRefresh;
	ResponseDispatcher mTaskManager = new ResponseDispatcher();
	MatchRankListAdapter mMatchRankListAdapter;

	/**
	 * 0x16 is 22, so success and failure are 22 and 23.
	 */
	private final static int REQUEST_DATA_SUCCESS = 0x16;
	private final static int REQUEST_DATA_FAIL = REQUEST_DATA_SUCCESS + 1;
	private String mCallbackKey;
	private int mMatchStuts;
	private PullToRefreshForMatch mPullToRefresh;
	private TextView mRankTips;
	private String mRankTitle;
	private String mRankTipStr;
	private int mPromotionCount;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new MatchRankHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before requestData so the first reply has a listener; the returned
		// key is what onDestroy unregisters with.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		setContentView(R.layout.kk_match_ranking);
		initData(getIntent());
		initView();
		bindingEvents();
		requestData();
	}
	
	 private void initData(Intent intent) {
		 // The intent must carry a ScheduleItem under "matchPlayInfo", or the getters below throw
		 // a NullPointerException; play id, status, promotion count and title come from its
		 // updateTime, pageNo, total and title fields as they stand.
		 ScheduleItem matchPlayInfo = (ScheduleItem) intent.getSerializableExtra("matchPlayInfo");
		 mPlayId = matchPlayInfo.getUpdateTime();
		 mMatchStuts = matchPlayInfo.getPageNo();
		 mPromotionCount = matchPlayInfo.getTotal();
		 mRankTitle = matchPlayInfo.getTitle();
		 // A tip is built only when deleteTime is nonzero: status 2 uses the ended wording with
		 // that time, and any other status also needs a nonzero pageSize, shown as a duration.
		 // Otherwise mRankTipStr stays null and initView hides the tip row.
		 if(matchPlayInfo.getDeleteTime() != 0){
			 if(mMatchStuts != 2 && matchPlayInfo.getPageSize() != 0){
				 mRankTipStr = String.format(getString(R.string.match_rank_title_tips), MeshowUtil.formatDuration(this, matchPlayInfo.getPageSize()), MeshowUtil.formatDateTime(this, matchPlayInfo.getDeleteTime()));
			 }else if(mMatchStuts == 2){
				 mRankTipStr = String.format(getString(R.string.match_rank_end_title_tips), MeshowUtil.formatDateTime(this, matchPlayInfo.getDeleteTime()));
			 }
		 }
	}

	@SuppressLint("NewApi")
	private void initView(){
		((TextView) findViewById(R.id.kk_title_text)).setText(mRankTitle);
		findViewById(R.id.right_bt).setVisibility(android.view.View.GONE);
		((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new MatchRankCloseListener(this));
		mRankTips = (TextView) findViewById(R.id.ranking_tips);
		if (TextUtils.isEmpty(mRankTipStr))
			mRankTips.setVisibility(View.GONE);
		else {
			mRankTips.setVisibility(View.VISIBLE);
			mRankTips.setText(mRankTipStr);
		}
		mMatchRankList=	getListView();
		mMatchRankListAdapter = new MatchRankListAdapter(this,mPromotionCount,mPlayId);
		mMatchRankList.setAdapter(mMatchRankListAdapter);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mMatchRankList.setMotionEventSplittingEnabled(false);
		}
		
		mProgressBar = (AnimProgressBar) findViewById(R.id.progressbar);
		mPullToRefresh = (PullToRefreshForMatch) findViewById(R.id.pulltotefresh);
	}
	
	private void bindingEvents(){
		mPullToRefresh.setOnRefreshListener(new MatchRankRefreshTask(this));
		// With status 2 the pull gesture is turned off, so the list cannot be refreshed by
		// pulling.
		if(mMatchStuts == 2){
			mPullToRefresh.disableTouch();
		}
	}
	
	final void requestData(){
		mProgressBar.showLoading();
		// Network type 0 counts as offline: the full-screen error replaces only an empty list,
		// while the toast shows either way.
		if (MeshowUtil.getNetworkType(this) == 0) {
			if (mMatchRankListAdapter.getCount() <= 0) {
				showError(R.string.kk_load_failed);
			}
			MeshowUtil.showToast(this, R.string.kk_error_no_network);
		} else {
			// Asks for 20 rows starting at mStart for this play id; a returned task is handed to
			// mTaskManager.
			ServerTask task = HttpManager.getInstance().requestMatchPlayList(mStart, 20, mPlayId);
			if (task != null)
				mTaskManager.addCallback(task);
		}
	}

	public void showError(int errId) {
		mProgressBar.showLoadFailed(errId);
		mProgressBar.setRetryListener(new MatchRankRetryListener(this));
	}


	@Override
	public void onDestroy() {
		if (mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
		}
		if(mMatchRankListAdapter!=null){
			mMatchRankListAdapter.releaseImages();
			mMatchRankListAdapter.clearItems();
		}
		if (mMatchRankList != null) {
			mMatchRankList.setAdapter(null);
		}
		mTaskManager.startDispatch();
		super.onDestroy();
	}


	@Override
	public void onMsg(AppMessage msg) {
		Message message;
		int rc = msg.getRc();
		switch (msg.getMessageType()) {
		case 10002027:
			if(mMatchStuts != 2){
				// The label uses the 24-hour clock, e.g. 14:05, and is skipped for status 2 to
				// match the disabled pull.
				String refreshTime = new SimpleDateFormat("HH:mm", Locale.US).format(System.currentTimeMillis());
				mPullToRefresh.setLastUpdate(getString(R.string.last_update, refreshTime));
			}
			if (rc == 0) {
				// On success arg1 is 0, arg2 carries the ILParam and obj the data; any nonzero rc
				// sends the bare failure code.
				message = mHandler.obtainMessage(REQUEST_DATA_SUCCESS, 0, msg.getILParam(), msg.getData());
				mHandler.sendMessage(message);
			}else{
				message = mHandler.obtainMessage(REQUEST_DATA_FAIL);
				mHandler.sendMessage(message);
			}
			break;
		default:
			break;
		}
	}
}
