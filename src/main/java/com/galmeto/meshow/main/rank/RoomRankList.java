/*
 * Activity that shows a room's ranking in four tabs: today, week, month and all time. The today
 * tab is filled from a static list that setRankList replaces and announces through the static
 * handler. The other tabs call HttpManager.requestRoomRank, and results of type 10003013 arrive
 * through the MessageBus in onMsg. Loading, notice and error states all go through RoomRankHandler
 * messages. Each tab click updates the colours, slides the indicator from mPreTabNum and then
 * records the new tab.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomRankList extends ListActivity implements MessageListener {
	/**
	 * Package-visible so RoomRankHandler and RankErrorSpan log under the same tag.
	 */
	final String TAG = RoomRankList.class.getSimpleName();
	/**
	 * These codes match RoomRankHandler's cases. UI_UPDATE_LIST is static because the static
	 * setRankList sends it.
	 */
	private static final int UI_UPDATE_LIST = 4;	
	private final int UI_LOADING = 1;
	private final int UI_SHOW_NOTIFY = 2;
	private final int UI_SHOW_ERROR = 3;
	
	/**
	 * Each value is also the tab index for the indicator animation and the rank type sent to the
	 * server and compared with a reply's HParam.
	 */
	private static final int RANK_TIME_TODAY = 0;
	private static final int RANK_TIME_WEEK = 1;
	private static final int RANK_TIME_MONTH = 2;	
	private static final int RANK_TIME_ALL = 3;
	
	/**
	 * Half the space left when 60 density pixels are taken from a quarter of the short side, e.g.
	 * (1080/4 - 60*3)/2 = 45 px.
	 */
	private static final int moveToPx = (int)((AppPaths.screenShortSide / 4 - 60 * AppPaths.density) / 2);
	
	/**
	 * Start tab for the next indicator animation; callers update it only after setRankRoomAnim has
	 * read it.
	 */
	private int mPreTabNum;
	private RelativeLayout.LayoutParams lpRoomRank;
	private View mTabIdxViewRoomRank;

	private TextView mTabToday;
	private TextView mTabWeek;
	private TextView mTabMonth;
	private TextView mTabAll;
	ProgressBar mProgress;
	TextView mErrorTxt;
	ListView mListView;
	private int colorGray;
	private int colorBlue;
	private WealthRankAdapter mAdapter;
	private String mCallbackKey;
	/**
	 * Static so setRankList can reach it without an instance. It is replaced in onCreate and
	 * nulled in onDestroy, which is why each send checks it for null.
	 */
	private static Handler mHandler;
	/**
	 * Read in onPause; NameCardCallback clears it before opening a name card and onResume sets it
	 * again.
	 */
	boolean needStopVideo;
	long miUserId;
	public static final String ROOM_USER_ID = "com.galmeto.meshow.main.rank.RoomRankList.userId";

	/**
	 * Today-tab rows delivered through setRankList; cleared in onNewIntent and onDestroy.
	 */
	private static List mRoomNodeList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_room_rank_list);

		colorBlue = getResources().getColor(R.color.syc_d);
		colorGray = getResources().getColor(R.color.syc_e);
		needStopVideo = true;

		// A missing extra yields -1, which counts as invalid and finishes the activity.
		miUserId = getIntent().getLongExtra(ROOM_USER_ID, -1);
		if (miUserId < 0) finish();

		//init ui
		initViews();
		// The returned key is kept so onDestroy can unregister this listener.
		mCallbackKey = MessageBus.getInstance().addListener(this);
		mHandler = new RoomRankHandler(this);
	}

	private void initTabRoomRank() {
		lpRoomRank = (RelativeLayout.LayoutParams) mTabIdxViewRoomRank.getLayoutParams();
		// The indicator starts at this margin, and setRankRoomAnim translates it from there by
		// whole tab widths.
		lpRoomRank.leftMargin = moveToPx;
		mTabIdxViewRoomRank.setLayoutParams(lpRoomRank);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The stop message with type 2000 goes out only when the activity stays alive and no name
		// card navigation has cleared needStopVideo.
		if (!isFinishing() && needStopVideo) {
			AppMessage msg = new AppMessage(2000, 0, 0, null, null, null);
			MessageBus.getInstance().sendMessage(msg);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent switches to another room. The old today rows are dropped and the current
		// tab reloads for the new user id. On the today tab this shows the no-data notice until
		// setRankList supplies rows.
		if (mRoomNodeList != null) {
			mRoomNodeList.clear();
		}
		miUserId = intent.getLongExtra(ROOM_USER_ID, -1);
		if (mCurRankTime != RANK_TIME_TODAY) {
			getList();
		} else {
			setSocketDate(true);
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering first stops the bus from calling onMsg on views that are being nulled
		// below.
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		mTabToday = null;
		mTabWeek = null;
		mProgress = null;
		mErrorTxt = null;
		
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mListView = null;
		if (mAdapter != null) {
			mAdapter.release();
		}
		mAdapter = null;
		mHandler = null;

		if (mRoomNodeList != null) {
			mRoomNodeList.clear();
		}

		taskManager.startDispatch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the flag that NameCardCallback cleared before the name card was shown.
		needStopVideo = true;
		if (mAdapter != null) {
			mAdapter.refresh();
		}

		getData();
	}

	private void getData() {
		// A network type of 0 is answered with the no_network notice instead of loading.
		if (MeshowUtil.getNetworkType(this) == 0){
			//请打开网络连接
			Message message = Message.obtain(mHandler, UI_SHOW_NOTIFY);
			message.arg1 = R.string.no_network;
			if(mHandler != null){
				mHandler.sendMessage(message);
			}
		} else {
			// The list is rebuilt only when it is hidden and the today tab is active; other tabs
			// keep their last server result.
			if (mListView.getVisibility() != View.VISIBLE && mCurRankTime == RANK_TIME_TODAY) {
				setSocketDate(true);
			}
		}
	}

	final void setSocketDate(boolean scrollToTop) {
		// This path only serves the today tab, and it does nothing once onDestroy has nulled the
		// views and handler.
		if (mRoomNodeList == null || mListView == null || mCurRankTime != RANK_TIME_TODAY) {
			return;
		}
		if (mRoomNodeList.size() == 0){
			//没有信息，点击重试
			Message message = Message.obtain(mHandler, UI_SHOW_NOTIFY);
			message.arg1 = R.string.no_data;
			if(mHandler != null){
				mHandler.sendMessage(message);
			}
		} else {
			//显示房间排行
			mAdapter.setItems(mRoomNodeList);
			mListView.setVisibility(View.VISIBLE);
			// True for tab switches, resume and new intents; false for background refreshes from
			// message 4.
			if (scrollToTop) {
				mListView.setSelection(0);
			}
			mProgress.setVisibility(View.GONE);
			mErrorTxt.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (mAdapter != null) {
			WealthRankAdapter.doNothing();
		}
	}

	private void initViews() {
		((TextView)findViewById(R.id.room_rank_title)).setText(R.string.room_rank_title);
		((ImageView)findViewById(R.id.barrage_close)).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.close_wealth_rank).setVisibility(View.INVISIBLE);

		mListView = getListView();
		mListView.setVisibility(View.GONE);
		mAdapter = new WealthRankAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.setItemClickListener(new NameCardCallback(this));

		mTabToday = (TextView) findViewById(R.id.rank_tab_day);
		mTabWeek = (TextView) findViewById(R.id.rank_tab_week);
		mTabMonth = (TextView) findViewById(R.id.rank_tab_month);
		mTabAll = (TextView) findViewById(R.id.rank_tab_all);
		mProgress = (ProgressBar) findViewById(R.id.rank_room_progress);
		mErrorTxt = (TextView) findViewById(R.id.rank_room_error);

		mTabIdxViewRoomRank = findViewById(R.id.TabIndex);
		initTabRoomRank();
	}

	private void setRankRoomAnim(int tab) {
		// A running slide is cancelled so the new animation starts cleanly from the previous tab's
		// offset.
		if(mTabIdxViewRoomRank.getAnimation()!= null && !mTabIdxViewRoomRank.getAnimation().hasEnded()){
			mTabIdxViewRoomRank.getAnimation().cancel();
		}
		// Multiplication happens before integer division, e.g. a 1080 px side going from tab 1 to
		// tab 3 gives 270 to 810 px.
		int fromLength = mPreTabNum * AppPaths.screenShortSide / 4;
		int toLength = tab * AppPaths.screenShortSide / 4;
		TranslateAnimation anim = new TranslateAnimation( fromLength  , toLength , 0.0f , 0.0f);
		anim.setDuration(250);
		// Fill-after keeps the indicator at its end offset, because the layout margin itself is
		// never moved.
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		mTabIdxViewRoomRank.startAnimation(anim);
	}

	/** 当日房间排行 */
	public void onTodayTabClick(View v) {
		// Re-tapping the active tab does nothing; the today tab shows the cached static list and
		// makes no request.
		if (mCurRankTime != RANK_TIME_TODAY) {
			mTabToday.setTextColor(colorBlue);
			mTabWeek.setTextColor(colorGray);
			mTabMonth.setTextColor(colorGray);
			mTabAll.setTextColor(colorGray);
			mCurRankTime = RANK_TIME_TODAY;
			setRankRoomAnim(mCurRankTime);
			mPreTabNum = mCurRankTime;
			setSocketDate(true);
		}
	}
	/**
	 * Package-visible so RankErrorSpan can retry with the tab that is currently selected.
	 */
	int mCurRankTime = 0;
	/**
	 * Collects the ServerTasks from requestRoomRank; onDestroy calls startDispatch on it.
	 */
	ResponseDispatcher taskManager = new ResponseDispatcher();
	private void getList() {
		// Shows the loading state first, then sends the request for the current tab. A reply for
		// an earlier tab is dropped in onMsg.
		if(mHandler != null){
			if (MeshowUtil.getNetworkType(this) == 0){
				// 请检查网络连接
				Message message = mHandler.obtainMessage(UI_SHOW_NOTIFY);
				message.arg1 = R.string.no_network;
				if(mHandler != null){
					mHandler.sendMessage(message);
				}
			} else {
				Message message = mHandler.obtainMessage(UI_LOADING);
				message.arg1 = R.string.loading;
				if(mHandler != null){
					mHandler.sendMessage(message);
				}

				ServerTask task = HttpManager.getInstance().requestRoomRank(miUserId, mCurRankTime);
				if (null != task) {
					taskManager.addCallback(task);
				}
			}
		}
	}

	/** 本周房间排行 */
	public void onWeekTabClick(View v) {
		if (mCurRankTime != RANK_TIME_WEEK) {
			mTabToday.setTextColor(colorGray);
			mTabWeek.setTextColor(colorBlue);
			mTabMonth.setTextColor(colorGray);
			mTabAll.setTextColor(colorGray);
			mCurRankTime = RANK_TIME_WEEK;
			setRankRoomAnim(mCurRankTime);
			mPreTabNum = mCurRankTime;
			getList();
		}
	}

	/** 月房间排行 */
	public void onMonthTabClick(View v) {
		if (mCurRankTime != RANK_TIME_MONTH) {
			mTabToday.setTextColor(colorGray);
			mTabWeek.setTextColor(colorGray);
			mTabMonth.setTextColor(colorBlue);
			mTabAll.setTextColor(colorGray);
			mCurRankTime = RANK_TIME_MONTH;
			setRankRoomAnim(mCurRankTime);
			mPreTabNum = mCurRankTime;
			getList();
		}
	}
	
	/** 所有房间排行 */
	public void onAllTabClick(View v) {
		getAllDate();
	}
	
	private void getAllDate(){
		if (mCurRankTime != RANK_TIME_ALL) {
			mTabToday.setTextColor(colorGray);
			mTabWeek.setTextColor(colorGray);
			mTabMonth.setTextColor(colorGray);
			mTabAll.setTextColor(colorBlue);
			mCurRankTime = RANK_TIME_ALL;
			setRankRoomAnim(mCurRankTime);
			mPreTabNum = mCurRankTime;
			getList();
		}
	}

	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logInfo(TAG, "onMsg-" + msg.getMessageType());
		// This rc is checked before the message type, so it shows a one-time dialog and stops
		// handling for any message type.
		if (msg.getRc() == 30001005) {
			if (!isFinishing()) {
				MeshowUtil.showOnceDialog(this, getString(R.string.dialog_title),  getString(R.string.appointment_error), false);
			}
			return;
		}
		switch (msg.getMessageType()) {
		case 10003013: {
			int ret = msg.getRc();
			// The reply carries its rank type as a string in HParam, which must parse to the
			// current tab value.
			String rankType = msg.getHParam();
			if(ret == 0){
				if(rankType == null){
					LogUtil.logError(TAG, "!!! onMsg,rankType == null");
					int resourceId = ErrorCodeMapper.resolveErrorRes(-1);
					Message message = Message.obtain(mHandler, UI_SHOW_ERROR);
					message.arg1 = resourceId;
					if(mHandler != null) {
						mHandler.sendMessage(message);
					}
					return;
				}

				// -1 marks a failed parse. A literal "-1" from the server ends the same way, with
				// the generic error and its retry link.
				int ranktypeNum = -1;
				try{
				ranktypeNum = Integer.parseInt(rankType);
				}catch(Exception e){
					e.printStackTrace();
				}
				if(ranktypeNum == -1){
					int resourceId = ErrorCodeMapper.resolveErrorRes(-1);
					Message message = Message.obtain(mHandler, UI_SHOW_ERROR);
					message.arg1 = resourceId;
					if(mHandler != null) {
						mHandler.sendMessage(message);
					}
					return;
				}
				// A reply for a tab the user has already left is ignored so it cannot overwrite
				// the visible tab.
				if(ranktypeNum != mCurRankTime){
					LogUtil.logError(TAG, "not this mCurRankType->"+mCurRankTime+" and ignore");
					return;
				}
				if(msg.getData() == null){
					//没有信息，点击重试
					Message message = Message.obtain(mHandler, UI_SHOW_NOTIFY);
					message.arg1 = R.string.no_data;
					if(mHandler != null){
						mHandler.sendMessage(message);
					}
					return;
				}
					List resultList = (ArrayList)msg.getData();
					if(resultList == null || resultList.size() == 0){
						//没有信息，点击重试
						Message message = Message.obtain(mHandler, UI_SHOW_NOTIFY);
						message.arg1 = R.string.no_data;
						if(mHandler != null){
							mHandler.sendMessage(message);
						}
					} else {
						//显示房间排行
						mAdapter.setItems(resultList);
						resultList.clear();
						mListView.setVisibility(View.VISIBLE);
						mListView.setSelection(0);
						mProgress.setVisibility(View.GONE);
						mErrorTxt.setVisibility(View.GONE);
					}
			} else {
				// A non-zero rc is mapped to an error string, which RoomRankHandler shows with a
				// clickable retry tail.
				int resourceId = ErrorCodeMapper.resolveErrorRes(ret);
				Message message = Message.obtain(mHandler, UI_SHOW_ERROR);
				message.arg1 = resourceId;
				if(mHandler != null) {
					mHandler.sendMessage(message);
				}
			}

			break;
		}
		}
	}

	/**
	 * Static entry point for today-tab data. A null list becomes an empty one, which makes
	 * setSocketDate show the no-data notice.
	 */
	public static void setRankList(ArrayList resultList) {
		if (mRoomNodeList != null) {
			mRoomNodeList.clear();
		}
		if(resultList == null) {
			resultList = new ArrayList();
		}
		mRoomNodeList = resultList;
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(UI_UPDATE_LIST);
			message.arg1 = R.string.no_data;
			// If an update is already queued, no second one is sent, because the queued one will
			// read the newest mRoomNodeList.
			if(!mHandler.hasMessages(message.what)) {
				mHandler.sendMessage(message);
			}
		}
	}
}
