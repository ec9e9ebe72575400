/*
 * Shows a gift ranking list for the room user whose id comes in the intent. onCreate registers the
 * activity on the MessageBus and builds the views with the list hidden and the loading panel
 * shown. It then creates StarRankHandler and requests the ranking through HttpManager. The handler
 * must exist before getRankList, because that method posts the loading message to it. The reply
 * comes back through onMsg as message type 10005025, which fills mGiftList and asks the handler to
 * show the list, or shows an empty or error text. onDestroy unregisters from the bus and clears
 * pending handler messages before dropping the views.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.ArrayList;

public class RoomStarRankActivity extends Activity implements MessageListener {
	static final String TAG = RoomStarRankActivity.class.getSimpleName();

	/**
	 * Message codes for StarRankHandler. UI_LOADING and UI_SHOW_ERROR carry a string resource id
	 * in arg1.
	 */
	static final int UI_LOADING = 1;
	static final int UI_SHOW_LIST = 2;
	static final int UI_SHOW_ERROR = 3;
	
	// 礼物等级
	private static final int GIFT_LEVEL_0 = 0;
	private static final int GIFT_LEVEL_1 = 1;
	private static final int GIFT_LEVEL_2 = 2;
	private static final int GIFT_LEVEL_3 = 3;
	private static final int GIFT_LEVEL_4 = 4;
	private static final int GIFT_LEVEL_5 = 5;

	/**
	 * Intent extra for the room user id. When it is missing or negative, inits throws.
	 */
	public static final String ROOM_USERID = "com.galmeto.meshow.room.RoomStarRankActivity.roomUserId";
	private long mUserId;

	private String mCallbackKey;
	private Handler mHandler;

	ArrayList mGiftList;
	private GiftListAdapter mAdapter;
	
	ListView mListView;
	
	// loading UI
	View mLoadingView;
	ProgressBar mProgress;
	TextView mLoadingTxtv;

	/** The cache params. */
	private ImageCache mCacheParams;

	/** The image worker. */
	ImageLoader3 mImageWorker;
	
	private ResponseDispatcher taskManager = new ResponseDispatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_star_rank);
		mCallbackKey = MessageBus.getInstance().addListener(this);
		inits();
		mHandler = new StarRankHandler(this);
		getRankList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A bus message of type 2000 with no data is sent only when the activity pauses without
		// finishing.
		if (!isFinishing()) {
			AppMessage msg = new AppMessage(
					2000, 0, 0, null, null,
					null);
			MessageBus.getInstance().sendMessage(msg);
		}
	}

	private void inits() {
		TextView mTitleName = (TextView) findViewById(R.id.title_name);
		mTitleName.setText(R.string.star_rank_title);
		ImageView returnPress = (ImageView) findViewById(R.id.title_back);
		returnPress.setOnClickListener(new StarRankBackClickListener(this));
		findViewById(R.id.title_right_button).setVisibility(View.INVISIBLE);
		
		// The default of -1 makes a missing extra fail the check below.
		mUserId = getIntent().getLongExtra(ROOM_USERID, -1);
		if (mUserId < 0) {
			throw new NullPointerException();
		}

		// The loader size scales 50 with screen density, for example 50 * 2.0 = 100.
		mImageWorker = new ImageLoader(this, (int) (50 * AppPaths.density));

		mCacheParams = new ImageCache("picture");
		mCacheParams.cacheConfig = ImageCacheFactory.create(this);
		mImageWorker.setImageDisplayer(new ImageDisplayer(this, mCacheParams));
		mGiftList = new ArrayList();

		mListView = (ListView) findViewById(R.id.star_rank_list);
		mAdapter = new GiftListAdapter(this);
		mListView.setAdapter(mAdapter);
		// The list stays hidden and the loading panel stays shown until a ranking reply arrives.
		mListView.setVisibility(View.GONE);

		mLoadingView = findViewById(R.id.loading_layout);
		mLoadingView.setVisibility(View.VISIBLE);
		mProgress = (ProgressBar) mLoadingView.findViewById(R.id.loading_progress);
		mLoadingTxtv = (TextView) mLoadingView.findViewById(R.id.loading_text);
	}

	final void getRankList() {
		// A network type of 0 or less counts as offline. The error is shown and no request is
		// sent.
		if (MeshowUtil.getNetworkType(this) <= 0) {
			showError(R.string.network_unavailable);
			return;
		}
		// show loading UI
		Message loadingMsg = mHandler.obtainMessage(UI_LOADING);
		loadingMsg.arg1 = R.string.loading;
		mHandler.sendMessage(loadingMsg);

		ServerTask task = HttpManager.getInstance().requestGiftRanking(
				mUserId);
		// The pending server task is registered with taskManager. onDestroy calls startDispatch on
		// it.
		taskManager.addCallback(task);
	}

	private void showError(int strErr) {
		Message err = mHandler.obtainMessage(UI_SHOW_ERROR);
		err.what = UI_SHOW_ERROR;
		err.arg1 = strErr;
		// dispatchMessage runs the handler immediately on the calling thread instead of queueing
		// the message, so the error appears before showError returns.
		mHandler.dispatchMessage(err);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering first means no onMsg call arrives after the fields below are set to null.
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		
		// clear data
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mGiftList.clear();
		mGiftList = null;
		mListView = null;
		mAdapter = null;
		mLoadingView = null;
		mProgress = null;
		mLoadingTxtv = null;
		if (null != mHandler) {
			// Every UI code is removed so that no queued message reaches the handler after the
			// views are gone.
			mHandler.removeMessages(UI_LOADING);
			mHandler.removeMessages(UI_SHOW_ERROR);
			mHandler.removeMessages(UI_SHOW_LIST);
			mHandler = null;
		}
		taskManager.startDispatch();
	}

	@Override
	public void onMsg(AppMessage msg) {
		// Result code 30001005 shows a one-time dialog with the logout message, unless the screen
		// is already finishing.
		if (msg.getRc() == 30001005) {
			if (!isFinishing()) {
				MeshowUtil.showOnceDialog(this,
						getString(R.string.prompt_title),
						getString(R.string.logout_message), true);
			}
		} else if (msg.getMessageType() == 10005025) {
			int rc = msg.getRc();
			if (rc == 0) { 
				// The reply list is copied into mGiftList and then emptied. An empty or null reply
				// leaves the previous list in place.
				ArrayList temp = (ArrayList) msg.getData();
				if (temp != null && temp.size() > 0) {
					mGiftList.clear();
					mGiftList.addAll(temp);
					temp.clear();
					mAdapter.notifyDataSetChanged();
				}
				if(mGiftList != null && mGiftList.size() > 0){
					mHandler.sendEmptyMessage(UI_SHOW_LIST);
				}else{
					// With nothing to show, the loading panel is reused to display the empty text
					// without its spinner.
					mListView.setVisibility(View.GONE);
					mLoadingView.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.GONE);
					mLoadingTxtv.setVisibility(View.VISIBLE);
					mLoadingTxtv.setText(R.string.star_rank_empty);
				}

			} else { 
				
				LogUtil.logError(TAG, "load mGiftList error->" + rc);
				// A non-zero result code is mapped to a string resource and shown through
				// showError.
				showError(ErrorCodeMapper.resolveErrorRes(rc));
			}
		}
	}
}
