/*
 * Shows the hot media screen, a list whose adapter holds both a row of tabs and pages of media
 * items, which arrive through the MessageBus as two separate responses. onMsg records, for each
 * response, whether it has come back and whether it succeeded. The loading bar is hidden, or
 * turned into a failure view, only once both have returned, so the outcome is settled by whichever
 * response arrives second. Empty results post a message to HotMediaHandler, and a third message
 * type marks the clicked item as viewed. The listener is registered in onCreate and removed in
 * onDestroy.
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
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HotMediaActivity extends Activity implements MessageListener {

	/**
	 * Id given to the extra "more" tab that onMsg appends after the received tabs.
	 */
	public static final int TAB_MORE_ID 		= -111;

	private static final String TAG 			= "HotMediaActivity";
	
	/**
	 * At most this many received tabs are kept before the extra tab is added, so up to six tabs
	 * reach the adapter.
	 */
	private final int MAX_TAB_COUNT				= 5;
	private final int MSG_SHOW_NODATA 			= 1;
	private final int MSG_VIEWED_TIMES			= 2;
	
	private TextView mTitle;
	private ImageView mTitleLeft;
	ImageView mIvNoData;
	AnimProgressBar mAnimProgressBar;

	private PullToRefresh mPullToRefresh;
	private ListView mLvMedia;
	private List mHotMedias;
	HotMediaAdapter mMediaAdapter;

	/**
	 * Position and item of the last opened media. HotMediaHandler uses the position to update that
	 * row, then resets the pair to -1 and null.
	 */
	Integer mClickedPosition	= -1;
	HotMediaItem mClickedMedia;
	
	/**
	 * Set when a successful response is empty; the no-data image needs both to be true.
	 */
	boolean isNoTab				= false;
	boolean isNoMedias			= false;
	private String mCallBack;
	@SuppressWarnings("deprecation")
	private Handler mHandler = new HotMediaHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_activity_hotmedia);
        // The key returned here is what onDestroy passes back to remove the listener.
        mCallBack = MessageBus.getInstance().addListener(this);
		initView();
	}
    
	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.left_bt);
		mTitleLeft.setOnClickListener(new HotMediaCloseListener(this));

		mTitle = (TextView) findViewById(R.id.kk_title_text);
		mTitle.setText(R.string.kk_discovery_hotmedia);
		mIvNoData = (ImageView) findViewById(R.id.no_data);
		mIvNoData.setVisibility(View.GONE);
		
		mPullToRefresh = (PullToRefresh) findViewById(R.id.pulltorefresh);
		mAnimProgressBar = (AnimProgressBar) findViewById(R.id.loading_progress);
		mLvMedia = (ListView) findViewById(R.id.hotmedia);
		mHotMedias = new ArrayList<List>();
		mMediaAdapter = new HotMediaAdapter(HotMediaActivity.this, mHotMedias);
		mLvMedia.setAdapter(mMediaAdapter);
		// The first load is started here, before the item, retry and pull-to-refresh listeners are
		// attached.
		mMediaAdapter.refresh();
		mMediaAdapter.setItemClickListener(new OpenMediaShareClickListener(this));
		mAnimProgressBar.setRetryClickListener(new RetryMediaClickListener(this));
		mPullToRefresh.setOnRefreshListener(new MediaRetryListener(this));
	}

	private boolean getTabSuccess 		= false;
	private boolean getMediaSuccess 	= false;

	/**
	 * These flags record that a response arrived at all, while getTabSuccess and getMediaSuccess
	 * record whether it succeeded. Each branch of onMsg checks the other response's pair to decide
	 * what the loading bar does.
	 */
	boolean isTabGetBack		= false;
	boolean isMediaGetBack		= false;
	
	/**
	 * While this is true, tab and media responses are skipped entirely, so a response that arrives
	 * then leaves its got-back flag unchanged.
	 */
	private boolean isPaused = false;

	@Override
	public void onMsg(AppMessage msg) {
		int mMediaType = msg.getMessageType();

		switch (mMediaType) {
		// Response whose data is the tab list.
		case 10006018:
			if (!isPaused) {
				isTabGetBack = true;
				mMediaAdapter.setTabGetBack(isTabGetBack);
				if (msg.getRc() == 0) {
					List<NamedId> items = (List<NamedId>) msg.getData();
					if (items == null) {
						items = new ArrayList<NamedId>();
					}
					// Trimming example with 8 tabs: i runs 3, 2, 1, and each pass removes index
					// size - i, which is index 5 every time, so the original items 5, 6 and 7 go
					// and the first five remain.
					if (items != null && items.size() > MAX_TAB_COUNT) {
						for (int i = items.size() - MAX_TAB_COUNT; i > 0; i--) {
							items.remove(items.size() - i);
						}
					}
					
					// The "more" tab is appended only when at least one tab remains, so an empty
					// list stays empty and reaches the no-data check below.
					if(items != null && items.size() > 0) {
						NamedId more = new NamedId();
						more.setId(TAB_MORE_ID);
						more.setName(getResources().getString(R.string.kk_namecard_toolbar_more));
						items.add(more);
					}

					getTabSuccess = true;
					mMediaAdapter.setTabSuccess(getTabSuccess);
					// Loading ends here only if the media response has already arrived; otherwise
					// the media branch hides the bar later.
					if (isMediaGetBack) {
						mAnimProgressBar.setVisibility(View.GONE);
						mAnimProgressBar.stopLoading();
					}

					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
					String lastUpdateText = sdf.format(Long.valueOf(System.currentTimeMillis()));
					mPullToRefresh.setLastUpdateText(getString(R.string.last_update, lastUpdateText));

					mMediaAdapter.setTabs(items);
					if (items.size() > 0) {
						isNoTab = false;
					} else {
						isNoTab = true;
						mHandler.sendEmptyMessage(MSG_SHOW_NODATA);
					}
				} else {
					getTabSuccess = false;
					mMediaAdapter.setTabSuccess(getTabSuccess);
					LogUtil.logWarn(TAG, "get hot tabs failed !");

					// A tab failure still shows the screen if media succeeded, setting an empty
					// tab list; the failure view appears only when both failed. If media has not
					// returned yet, the media branch decides later.
					if (isMediaGetBack) {
						if (getMediaSuccess) {
							mAnimProgressBar.setVisibility(View.GONE);
							mAnimProgressBar.stopLoading();
							mMediaAdapter.setTabs(new ArrayList());
						} else {
							mAnimProgressBar.showLoadFailed(R.string.kk_load_failed);
						}
					}
				}
			}
			break;
		case 10006017:
			if (!isPaused) {
				isMediaGetBack = true;
				mMediaAdapter.setMediaGetBack(isMediaGetBack);
				// Only a successful response with parameter 0 is taken as this screen's media
				// page; HotTabActivity matches the same parameter against its tab id instead. A
				// success with any other parameter falls through both branches and is ignored.
				if (msg.getILParam() == 0 && msg.getRc() == 0) {
					SearchResult items = (SearchResult) msg.getData();
					if (items != null) {
						// The total from the result is handed to the adapter as its page count
						// before the items are appended.
						mMediaAdapter.setTotalPages(items.getTotal());
						List<HotMediaItem> medias = items.getItems();
						if (medias != null) {
							getMediaSuccess = true;
							mMediaAdapter.setMediaSuccess(getMediaSuccess);
							if (isTabGetBack) {
								mAnimProgressBar.setVisibility(View.GONE);
								mAnimProgressBar.stopLoading();
							}

							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
							String lastUpdateText = sdf.format(Long.valueOf(System.currentTimeMillis()));
							mPullToRefresh.setLastUpdateText(getString(R.string.last_update, lastUpdateText));

							mMediaAdapter.appendMedia(medias);
							// An empty page sets isNoMedias and posts the no-data check, but the
							// handler keeps the image hidden unless the tabs are empty too.
							if (medias.size() > 0) {
								isNoMedias = false;
							} else {
								isNoMedias = true;
								mHandler.sendEmptyMessage(MSG_SHOW_NODATA);
							}
						} else {
							// A null item list counts as a failure but leaves the loading bar as
							// it is.
							getMediaSuccess = false;
							mMediaAdapter.setMediaSuccess(getMediaSuccess);
						}
					}
				} else if (msg.getRc() != 0) {
					if (!isPaused) {
						getMediaSuccess = false;
						mMediaAdapter.setMediaSuccess(getMediaSuccess);
						if (isTabGetBack) {
							// Mirrors the tab branch: with tabs loaded, the failure appends an
							// empty list and hides loading; with both failed, the failure view is
							// shown.
							if (getTabSuccess) {
								mAnimProgressBar.setVisibility(View.GONE);
								mAnimProgressBar.stopLoading();

								mMediaAdapter.appendMedia(new ArrayList());
							} else
								mAnimProgressBar.showLoadFailed(R.string.kk_load_failed);
						}
					}
				}
			}
			
			break;
		case 10006012:
			if (msg.getRc() == 0) {
				Object obj = msg.getData();
				if (obj != null && obj instanceof AnimPlayer) {
					AnimPlayer anim = (AnimPlayer) obj;
					// The clicked item's row is updated only when its follow count equals the
					// count in the message.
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

		if (mMediaAdapter != null) {
			mMediaAdapter.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag lets tab and media responses through again, and a stat event is
		// reported on every resume.
		isPaused = false;
		StatHelper.reportEvent(StatHelper.STAT_CODE_18, StatHelper.STAT_CODE_1100);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}
}
