/*
 * Shows four paged room lists in a ViewPager under a tab strip with a sliding cursor; each page is
 * tied to one request type (24, 28, 25, 26 for pages 0 to 3). onCreate builds all views, registers
 * with MessageBus and sends one list request per type. Results come back asynchronously to onMsg,
 * which picks the adapter and pull-to-refresh view by the type carried in the message. Visibility
 * switches between list, loading and failure views go through StarLevelHandler, which reads this
 * activity's package-visible fields directly. onDestroy unregisters from the bus and releases the
 * four adapters.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StarLevelActivity extends Activity implements MessageListener{

    /**
     * Package-visible so StarLevelHandler can log under the same tag.
     */
    final String TAG = StarLevelActivity.class.getSimpleName();
    /**
     * Page 0 views, bound to request type 24; package-visible because StarLevelHandler and
     * StarLevelCgRefresher reach into them.
     */
    ListView mListView_cg;
    TextView mTextView_cg;
    View mLoadingView_cg;
    RoomPairListAdapter mAdapter_cg;
    AnimProgressBar mProgress_cg;
	private PullToRefresh mPullToRefresh_cg;

    /**
     * Page 1 views, bound to request type 28.
     */
    ListView mListView_hg;
    TextView mTextView_hg;
    View mLoadingView_hg;
    RoomPairListAdapter mAdapter_hg;
    AnimProgressBar mProgress_hg;
	private PullToRefresh mPullToRefresh_hg;

    /**
     * Page 2 views, bound to request type 25.
     */
    ListView mListView_jz;
    TextView mTextView_jz;
    View mLoadingView_jz;
    RoomPairListAdapter mAdapter_jz;
    AnimProgressBar mProgress_jz;
	private PullToRefresh mPullToRefresh_jz;

    /**
     * Page 3 views, bound to request type 26.
     */
    ListView mListView_hx;
    TextView mTextView_hx;
    View mLoadingView_hx;
    RoomPairListAdapter mAdapter_hx;
    AnimProgressBar mProgress_hx;
	private PullToRefresh mPullToRefresh_hx;
	
	
	
	
	 /**
	  * Absolute x positions that place the cursor under tabs 1, 2 and 3, computed in
	  * initAniamtionImage.
	  */
	 float miOne,miTwo,miThree;
	 ImageView mCursorImageView;
	 /**
	  * Left margin that centres the cursor inside the first quarter-width tab.
	  */
	 float miXAnimationOffset=0;
	 int miCurrentIndex=0;
	 ViewPager mViewPager;
	 /**
	  * The four page views in page order, so an index here equals the matching ID_ constant.
	  */
	 private List mViews;
	 
	 /**
	  * Key returned by MessageBus.addListener; onDestroy needs it to unregister.
	  */
	 private String mCallbackKey;
	 
	 private ImageLoader2 mImageWorkerItem;
	 private ImageCache mCacheParams;
	 
	 private Handler mHandler;
	 
	/**
	 * These what codes must match cases 1, 2 and 3 in StarLevelHandler.dispatchMessage.
	 */
	private final int UI_LOADING = 1;
	private final int UI_SHOW_LIST = 2;
	private final int UI_SHOW_ERROR = 3;
	
	
	/**
	 * Page indices shared by the tab listeners and mViews.
	 */
	private final int ID_CG = 0;
    private final int ID_HG = 1;
    private final int ID_JZ = 2;
    private final int ID_HX = 3;
    
    

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views in it.
        setContentView(R.layout.kk_starlevel);
        // onMsg is the only path by which the request results below reach this screen, so
        // registration comes before them.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        // Builds the adapters that onMsg appends results to.
        initViews();
        getRoomInfo(24);
        getRoomInfo(28);
        getRoomInfo(25);
        getRoomInfo(26);
        initLoadImage();
        initsHandler();


	}

	/**
	 * Sends the list request for one type; onMsg later reads that type back from the reply's
	 * hParam. The retry listeners also call this.
	 */
	final void getRoomInfo(int type) {
		HttpManager.getInstance().getLiveRoomListDefault(type);
	}

	@SuppressLint("HandlerLeak")
	private void initsHandler() {
		// The handler holds this activity and drives the visibility switches for all four pages.
		mHandler=new StarLevelHandler(this);
	}

	private void initLoadImage() {
		mCacheParams = new ImageCache("picture");
		mCacheParams.cacheDir = ImageCacheFactory.getCacheDir(
				getApplicationContext());
		// The last size argument is 30dp in pixels, truncated, e.g. 60 at density 2.0.
		mImageWorkerItem = new ImageLoader(
				getApplicationContext(), getWindowManager()
						.getDefaultDisplay().getWidth(),
				(int) (30 * AppPaths.density));
		mImageWorkerItem.setImageDisplayer(new ImageDisplayer(getApplicationContext(), mCacheParams));
	}

    private void initViews() {
        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.starlevel);
		((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);

        mTextView_cg  = (TextView) findViewById(R.id.starlevel_0);
        mTextView_hg  = (TextView) findViewById(R.id.starlevel_1);
        mTextView_jz  = (TextView) findViewById(R.id.starlevel_2);
        mTextView_hx  = (TextView) findViewById(R.id.starlevel_3);
        // Each tab passes its page index to TabClickListener.
        mTextView_cg.setOnClickListener(new TabClickListener(this, ID_CG));
        mTextView_hg.setOnClickListener(new TabClickListener(this, ID_HG));
        mTextView_jz.setOnClickListener(new TabClickListener(this, ID_JZ));
        mTextView_hx.setOnClickListener(new TabClickListener(this, ID_HX));
        
        initAniamtionImage();
        
        // Must run before the four tab initialisers, which read their pages out of mViews.
        initViewPager();

        initCGTabViews();
        initHGTabViews();
        initJZTabViews();
        initHXTabViews();
    }

	private void initViewPager() {
		mViewPager=(ViewPager)findViewById(R.id.viewPager);
		mViews=new ArrayList();
		LayoutInflater inflater=getLayoutInflater();
		// The same layout is inflated four times, so each page's children share ids; the tab
		// initialisers therefore search inside their own page view, not the activity.
		mViews.add(inflater.inflate(R.layout.kk_starlevel_list,null));
		mViews.add(inflater.inflate(R.layout.kk_starlevel_list,null));
		mViews.add(inflater.inflate(R.layout.kk_starlevel_list,null));
		mViews.add(inflater.inflate(R.layout.kk_starlevel_list,null));
		mViewPager.setAdapter(new ViewListPagerAdapter(this,mViews));
		// Page changes are reported to TabPageChangeListener.
		mViewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		
		
	    
	}

	private void initCGTabViews() {
        View v = (View) mViews.get(0);
        mListView_cg = (ListView)(v.findViewById(com.galmeto.talk.R.id.listview));
        // The list stays hidden behind the loading view until StarLevelHandler case 2 swaps them
        // on the first result.
        mListView_cg.setVisibility(View.GONE);
        // The adapter is bound to type 24, the value onMsg matches to route results here.
        mAdapter_cg = new RoomPairListAdapter(this, mListView_cg, 24, 0);
        mAdapter_cg.setItemClickListener(OnClickRoomListener);
        mListView_cg.setAdapter(mAdapter_cg);

        mPullToRefresh_cg = (PullToRefresh) v.findViewById(com.galmeto.talk.R.id.pulltotefresh);
        // Pull-down calls mAdapter_cg.refresh() through StarLevelCgRefresher.
        mPullToRefresh_cg.setRefreshCallback(new StarLevelCgRefresher(this));

        mLoadingView_cg = v.findViewById(com.galmeto.talk.R.id.loading_view);
        mLoadingView_cg.setVisibility(View.VISIBLE);
        mProgress_cg = (AnimProgressBar) mLoadingView_cg.findViewById(com.galmeto.talk.R.id.progress);
    }

    /**
     * Same wiring as initCGTabViews for page 1 and type 28.
     */
    private void initHGTabViews() {
        View v = (View) mViews.get(1);
        mListView_hg = (ListView)(v.findViewById(com.galmeto.talk.R.id.listview));
        mListView_hg.setVisibility(View.GONE);
        mAdapter_hg = new RoomPairListAdapter(this, mListView_hg, 28, 0);
        mAdapter_hg.setItemClickListener(OnClickRoomListener);
        mListView_hg.setAdapter(mAdapter_hg);

        mPullToRefresh_hg = (PullToRefresh) v.findViewById(com.galmeto.talk.R.id.pulltotefresh);
        mPullToRefresh_hg.setRefreshCallback(new StarLevelHgRefresher(this));

        mLoadingView_hg = v.findViewById(com.galmeto.talk.R.id.loading_view);
        mLoadingView_hg.setVisibility(View.VISIBLE);
        mProgress_hg = (AnimProgressBar) mLoadingView_hg.findViewById(com.galmeto.talk.R.id.progress);
    }

    /**
     * Same wiring as initCGTabViews for page 2 and type 25.
     */
    private void initJZTabViews() {
        View v = (View) mViews.get(2);
        mListView_jz = (ListView)(v.findViewById(com.galmeto.talk.R.id.listview));
        mListView_jz.setVisibility(View.GONE);
        mAdapter_jz = new RoomPairListAdapter(this, mListView_jz, 25, 0);
        mAdapter_jz.setItemClickListener(OnClickRoomListener);
        mListView_jz.setAdapter(mAdapter_jz);

        mPullToRefresh_jz = (PullToRefresh) v.findViewById(com.galmeto.talk.R.id.pulltotefresh);
        mPullToRefresh_jz.setRefreshCallback(new StarLevelJzRefresher(this));

        mLoadingView_jz = v.findViewById(com.galmeto.talk.R.id.loading_view);
        mLoadingView_jz.setVisibility(View.VISIBLE);
        mProgress_jz = (AnimProgressBar) mLoadingView_jz.findViewById(com.galmeto.talk.R.id.progress);
    }
    
    /**
     * Same wiring as initCGTabViews for page 3 and type 26.
     */
    private void initHXTabViews() {
        View v = (View) mViews.get(3);
        mListView_hx = (ListView)(v.findViewById(com.galmeto.talk.R.id.listview));
        mListView_hx.setVisibility(View.GONE);
        mAdapter_hx = new RoomPairListAdapter(this, mListView_hx, 26, 0);
        mAdapter_hx.setItemClickListener(OnClickRoomListener);
        mListView_hx.setAdapter(mAdapter_hx);

        mPullToRefresh_hx = (PullToRefresh) v.findViewById(com.galmeto.talk.R.id.pulltotefresh);
        mPullToRefresh_hx.setRefreshCallback(new StarLevelHxRefresher(this));

        mLoadingView_hx = v.findViewById(com.galmeto.talk.R.id.loading_view);
        mLoadingView_hx.setVisibility(View.VISIBLE);
        mProgress_hx = (AnimProgressBar) mLoadingView_hx.findViewById(com.galmeto.talk.R.id.progress);
    }
	
	private void initAniamtionImage() {
		mCursorImageView=(ImageView)findViewById(R.id.cursor);
		// Cursor 45dp wide in a tab a quarter of the short side wide; e.g. density 2.0 and side
		// 720 give image 90, tab 180, offset 45, so miOne 225, miTwo 405 and miThree 585, each one
		// tab width plus the offset.
		float imageWidth=45*AppPaths.density;
		float screenWidth=AppPaths.screenShortSide/4;
		miXAnimationOffset=(screenWidth-imageWidth)/2;
		LogUtil.logInfo(TAG,"miXAnimationOffset=="+miXAnimationOffset);
		miOne=imageWidth+3*miXAnimationOffset;
		miTwo=2*imageWidth+5*miXAnimationOffset;
		miThree=3*imageWidth+7*miXAnimationOffset;
		// A 1 ms translation with fill-after moves the cursor to the first tab's offset almost at
		// once and keeps it there.
		Animation animation=new TranslateAnimation(0, miXAnimationOffset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(1);
		mCursorImageView.startAnimation(animation);
   	 	mCursorImageView.setVisibility(View.VISIBLE);
	}

	

    /**
     * Turns page type's loading view into a failure view showing err, a string resource id, with a
     * retry action.
     */
    private void showError(int err, int type) {
		Message msg = mHandler.obtainMessage(UI_SHOW_ERROR);
		msg.what = UI_SHOW_ERROR;
		msg.arg1 = err;
		msg.arg2 = type;
		// dispatchMessage runs StarLevelHandler's override at once on the calling thread instead
		// of queuing the message.
		mHandler.dispatchMessage(msg);
	}

    
        
    @SuppressLint("SimpleDateFormat")
	@Override
    public void onMsg(AppMessage msg) {
        LogUtil.logVerbose(TAG, "onMsg->" + msg.getMessageType());
        LogUtil.logVerbose(TAG, "listRc->" + msg.getRc());

        int type;
		switch (msg.getMessageType()) {
        case 10002002: // room list result
			// -1 stays if hParam is null or not a number; it then matches no page, so no adapter
			// is touched.
			type = -1;
			if (msg.getHParam() != null) {
				try {
					type = Integer.valueOf(msg.getHParam());
					if (type <= 0) {
						// This break leaves the switch, so results tagged with zero or a negative
						// type are dropped.
						break;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			if (msg.getRc() == 0) {
				ArrayList rooms = (ArrayList) msg.getData();
				LogUtil.logInfo(TAG, "get room list size = " + rooms.size());
				// The total is set before appending, in the same order for every page.
				int totalCount = msg.getILParam();
				if (type == 24) {
			       	// The last-update stamp, e.g. "14:05", changes only for a pull-to-refresh, not
			       	// for load-more pages.
			       	if (mAdapter_cg.isRefreshing()) {
	            		String updateTime = (new SimpleDateFormat("HH:mm"))
	            				.format(System.currentTimeMillis());
	            		mPullToRefresh_cg
	            				.setLastUpdateText(getString(R.string.last_update, updateTime));
	            	}
	            	mAdapter_cg.setTotalCount(totalCount);
	            	mAdapter_cg.appendRooms(rooms);
                } else if (type == 28) {
			       	if (mAdapter_hg.isRefreshing()) {
	            		String updateTime = (new SimpleDateFormat("HH:mm"))
	            				.format(System.currentTimeMillis());
	            		mPullToRefresh_hg
	            				.setLastUpdateText(getString(R.string.last_update, updateTime));
	            	}
	            	mAdapter_hg.setTotalCount(totalCount);
	            	mAdapter_hg.appendRooms(rooms);
                } else if (type == 25) {
			       	if (mAdapter_jz.isRefreshing()) {
	            		String updateTime = (new SimpleDateFormat("HH:mm"))
	            				.format(System.currentTimeMillis());
	            		mPullToRefresh_jz
	            				.setLastUpdateText(getString(R.string.last_update, updateTime));
	            	}
	            	mAdapter_jz.setTotalCount(totalCount);
	            	mAdapter_jz.appendRooms(rooms);
                }else if (type == 26) {
			       	if (mAdapter_hx.isRefreshing()) {
	            		String updateTime = (new SimpleDateFormat("HH:mm"))
	            				.format(System.currentTimeMillis());
	            		mPullToRefresh_hx
	            				.setLastUpdateText(getString(R.string.last_update, updateTime));
	            	}
	            	mAdapter_hx.setTotalCount(totalCount);
	            	mAdapter_hx.appendRooms(rooms);
                }
				
				// Swaps the loading view for the list on the matching page; type -1 reaches the
				// handler but changes nothing.
				Message uiMessage = mHandler.obtainMessage(UI_SHOW_LIST);
				uiMessage.what = UI_SHOW_LIST;
				uiMessage.arg2 = type;
				mHandler.dispatchMessage(uiMessage);

				// Empties the message's list once it has been passed to the adapter.
				rooms.clear();
			} else {
				LogUtil.logError(TAG, "load room list error->" + msg.getRc());
				LogUtil.logError(TAG, "load error type-> " + type);
				// The mapped message is shown only for a load-more failure; refresh failures and
				// first-load failures use kk_load_failed.
				int res = ErrorCodeMapper.resolveErrorRes(msg.getRc());
				if (type == 24) {
		            // Load-more failure keeps the list and toasts; refresh failure only toasts; a
		            // first-load failure replaces the page with the retry view.
		            if (mAdapter_cg.isLoadingMore()) {
		                mAdapter_cg.onLoadMoreFailed();
		                MeshowUtil.showToast(this, getString(res));
		            } else if (mAdapter_cg.isRefreshing()) {
		                MeshowUtil.showToast(this, R.string.kk_load_failed);
		            } else {
		                showError(R.string.kk_load_failed, type);
		            }
		            // A null list tells the adapter the fetch returned nothing.
		            mAdapter_cg.appendRooms((ArrayList) null);
		            // The stamp is updated even on failure; a NullPointerException or
		            // IllegalArgumentException here is only logged.
		            try{
			            String updateTime = (new SimpleDateFormat("HH:mm"))
			    				.format(System.currentTimeMillis());
			    		mPullToRefresh_cg
			    				.setLastUpdateText(getString(R.string.last_update, updateTime));
		            }catch(NullPointerException e){
		            	e.printStackTrace();
		            }catch(IllegalArgumentException e) {
		            	e.printStackTrace();
		            }
                }else if (type == 28) {
	                if (mAdapter_hg.isLoadingMore()) {
	                    mAdapter_hg.onLoadMoreFailed();
	                    MeshowUtil.showToast(this, getString(res));
	                } else if (mAdapter_hg.isRefreshing()) {
	                    MeshowUtil.showToast(this, R.string.kk_load_failed);
	                } else {
	                    showError(R.string.kk_load_failed, type);
	                }
	                mAdapter_hg.appendRooms((ArrayList) null);
		            try{
			            String updateTime = (new SimpleDateFormat("HH:mm"))
			    				.format(System.currentTimeMillis());
			    		mPullToRefresh_hg
			    				.setLastUpdateText(getString(R.string.last_update, updateTime));
		            }catch(NullPointerException e){
		            	e.printStackTrace();
		            }catch(IllegalArgumentException e) {
		            	e.printStackTrace();
		            }
                }else if (type == 25) {
	                if (mAdapter_jz.isLoadingMore()) {
	                    mAdapter_jz.onLoadMoreFailed();
	                    MeshowUtil.showToast(this, getString(res));
	                } else if (mAdapter_jz.isRefreshing()) {
	                    MeshowUtil.showToast(this, R.string.kk_load_failed);
	                } else {
	                    showError(R.string.kk_load_failed, type);
	                }
	                mAdapter_jz.appendRooms((ArrayList) null);
	                try{
			            String updateTime = (new SimpleDateFormat("HH:mm"))
			    				.format(System.currentTimeMillis());
			    		mPullToRefresh_jz
			    				.setLastUpdateText(getString(R.string.last_update, updateTime));
	            	}catch(NullPointerException e){
	            		e.printStackTrace();
	            	}catch(IllegalArgumentException e) {
	            		e.printStackTrace();
	            	}
                }else if (type == 26) {
	                if (mAdapter_hx.isLoadingMore()) {
	                    mAdapter_hx.onLoadMoreFailed();
	                    MeshowUtil.showToast(this, getString(res));
	                } else if (mAdapter_hx.isRefreshing()) {
	                    MeshowUtil.showToast(this, R.string.kk_load_failed);
	                } else {
	                    showError(R.string.kk_load_failed, type);
	                }
	                mAdapter_hx.appendRooms((ArrayList) null);
	                try{
			            String updateTime = (new SimpleDateFormat("HH:mm"))
			    				.format(System.currentTimeMillis());
			    		mPullToRefresh_hx
			    				.setLastUpdateText(getString(R.string.last_update, updateTime));
	            	}catch(NullPointerException e){
	            		e.printStackTrace();
	            	}catch(IllegalArgumentException e) {
	            		e.printStackTrace();
	            	}
                }
			}

			break;
     }
    }
    
    

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering first means no bus result reaches onMsg while the adapters below are being
        // cleared.
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;

        // Each list is detached before its adapter is released, then both fields are cleared.
        if (mListView_cg != null) {
            mListView_cg.setAdapter(null);
        }
        mListView_cg = null;
        if (mAdapter_cg != null) {
            mAdapter_cg.release();
        }
        mAdapter_cg = null;
        if (mListView_hg != null) {
            mListView_hg.setAdapter(null);
        }
        mListView_hg = null;
        if (mAdapter_hg != null) {
            mAdapter_hg.release();
        }
        mAdapter_hg = null;
        if (mListView_jz != null) {
            mListView_jz.setAdapter(null);
        }
        mListView_jz = null;
        if (mAdapter_jz != null) {
            mAdapter_jz.release();
        }
        mAdapter_jz = null;
        if (mListView_hx != null) {
            mListView_hx.setAdapter(null);
        }
        mListView_hx = null;
        if (mAdapter_hx != null) {
            mAdapter_hx.release();
        }
        mAdapter_hx = null;
        
        if(mHandler != null){
        	// Drops any pending UI messages before the handler reference is dropped.
        	mHandler.removeMessages(UI_LOADING);
        	mHandler.removeMessages(UI_SHOW_LIST);
        	mHandler.removeMessages(UI_SHOW_ERROR);
			mHandler = null;
		}
    }


	@Override
	protected void onResume() {
		super.onResume();
		// Reports a page view each time the screen resumes.
		StatHelper.reportEvent(StatHelper.PAGE_STAR_LEVEL, StatHelper.EVENT_PAGE_SHOW);
	}

    /**
     * A field initializer, so it is set when the activity is constructed, before onCreate hands it
     * to the four adapters.
     */
    private View.OnClickListener OnClickRoomListener = new RoomNodeClickListener(this);
}
