/*
 * Shows the media of a single tab, passed in the starting intent under HOT_TAB, loading pages
 * through its adapter and receiving them over the MessageBus. onCreate reads the tab before
 * registering and building views, because the title and the first refresh both need its name and
 * id. onMsg takes media responses whose parameter equals this tab's id, and a viewed-count message
 * that makes ReadCountHandler update the clicked row.
 */
package com.galmeto.meshow.main.hotmedia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.NamedId;
import com.galmeto.meshow.model.SearchResult;
import com.galmeto.meshow.model.HotMediaItem;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HotTabActivity extends Activity implements MessageListener {

	private static final String TAG 				= "HotTabActivity";
	private final int MSG_VIEWED_TIMES				= 2;
	private NamedId mediaTab;
	private ImageView mTitleLeft;
	private TextView mTitle;
	AnimProgressBar mAnimProgressBar;
	
	/**
	 * Intent extra key under which the NamedId tab must be supplied; getExtraData casts the value
	 * to NamedId.
	 */
	public static final String HOT_TAB 				= "hot_tab";
	
	private PullToRefresh mPullToRefresh;
	private List mHotMedias;
	private ListView mLvMedia;
	HotTabMediaAdapter mMediaAdapter;
	private ImageView mIvNoData;	
	
	/**
	 * Clicked-item pair read by the viewed-count branch of onMsg; -1 and null mean nothing has
	 * been opened.
	 */
	Integer mClickedPosition	= -1;
	HotMediaItem mClickedMedia;
	private String mCallBack;
	
	/**
	 * Tab id used both for the first refresh and to match incoming media responses.
	 */
	int mTabId	= 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_activity_hottab);
		
		// Must run before initView, which reads mediaTab for the title and mTabId for the first
		// refresh.
		getExtraData();
		mCallBack = MessageBus.getInstance().addListener(this);		
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private Handler mHandler = new ReadCountHandler(this);

	public void getExtraData() {
		mediaTab = (NamedId) getIntent().getExtras().get(HOT_TAB);
		mTabId = mediaTab.getId();
		LogUtil.logInfo(TAG, "name: " + mediaTab.getName());
		LogUtil.logInfo(TAG, "id: " + mediaTab.getId());
	}
	
	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.left_bt);
		mTitleLeft.setOnClickListener(new CloseActivityClickListener(this));

		mTitle = (TextView) findViewById(R.id.kk_title_text);
		mTitle.setText(mediaTab.getName());
		mIvNoData = (ImageView) findViewById(R.id.no_data);
		mIvNoData.setVisibility(View.GONE);
		
		mPullToRefresh = (PullToRefresh) findViewById(R.id.pulltorefresh);
		mAnimProgressBar = (AnimProgressBar) findViewById(R.id.loading_progress);
		mLvMedia = (ListView) findViewById(R.id.hotmedia);
		mHotMedias = new ArrayList<List>();
		mMediaAdapter = new HotTabMediaAdapter(HotTabActivity.this, mHotMedias);
		mLvMedia.setAdapter(mMediaAdapter);

		mMediaAdapter.refresh(mTabId);
		mMediaAdapter.setOnItemClickListener(new OpenMediaDetailClickListener(this));
		mAnimProgressBar.setRetryClickListener(new ReloadTabClickListener(this));
		mPullToRefresh.setOnRefreshListener(new TabReloadListener(this));
	}

	@Override
	public void onMsg(AppMessage msg) {
		int mMediaType = msg.getMessageType();

		switch (mMediaType) {
		case 10006017:
			
			// Successful responses with another parameter belong to a different tab and are
			// skipped.
			if (msg.getRc() == 0 && msg.getILParam() == mTabId) {
				SearchResult items = (SearchResult) msg.getData();
				if (items != null) {
					// The total from the result is handed to the adapter as its page limit.
					mMediaAdapter.setPageLimit(items.getTotal());
					List<HotMediaItem> medias = items.getItems();
					if (medias != null) {
						mAnimProgressBar.setVisibility(View.GONE);
						mAnimProgressBar.stopLoading();
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
						String lastUpdateText = sdf.format(Long.valueOf(System.currentTimeMillis()));
						mPullToRefresh.setLastUpdateText(getString(R.string.last_update, lastUpdateText));

						// An empty page leaves the list as it is and shows the no-data image when the list is empty.
						if (medias.size() > 0){
							mMediaAdapter.appendItems(medias);
							mIvNoData.setVisibility(View.GONE);
						}else if (mMediaAdapter.getCount() == 0){
							mIvNoData.setVisibility(View.VISIBLE);
						}
					} else {
						// A null item list is treated as a load failure here, whereas
						// HotMediaActivity leaves the loading bar as it is.
						mAnimProgressBar.showLoadFailed(R.string.kk_load_failed);
					}
				}
			} else if (msg.getRc() != 0) {
				// This branch does not compare the parameter, so a failed response for any tab
				// shows the failure view.
				mAnimProgressBar.showLoadFailed(R.string.kk_load_failed);
			}
			break;
		case 10006012:
			if (msg.getRc() == 0) {
				Object obj = msg.getData();
				if (obj != null && obj instanceof AnimPlayer) {
					AnimPlayer anim = (AnimPlayer) obj;
					// A matching count sends MSG_VIEWED_TIMES to ReadCountHandler, which handles
					// the clicked row.
					if (mClickedMedia != null && mClickedMedia.getFollowCount() == anim.getCount()) {
						mHandler.sendEmptyMessage(MSG_VIEWED_TIMES);
					}
				}
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallBack);
		mCallBack = null;
		if(mMediaAdapter != null)
			mMediaAdapter.clearImageCache();
    }

}
