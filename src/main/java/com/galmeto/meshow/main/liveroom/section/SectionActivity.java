/*
 * Screen that shows one pager page per category, with a scrolling tab row above the pages.
 * onCreate reads the category id from the intent and registers on the MessageBus. If a network is
 * available, it then requests the category list. The reply reaches onMsg, which posts the list to
 * CatasHandler and sets the title. CatasHandler fills mCatas, the same list the pager adapter
 * reads, and picks the starting tab. Package-private fields are read and written directly by the
 * helper listeners in this package. Page changes flow from TabPageIndicator to
 * SectionPageChangeListener.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;

public class SectionActivity extends FragmentActivity implements MessageListener {

	private static final String TAG = "SectionActivity";
	// Messages
	private static final int MSG_WHAT = 1;
	public static final String CATA_ID = "cataId";
	
	/**
	 * Holds the server task for the category request made in onCreate; onDestroy calls
	 * startDispatch on it.
	 */
	ResponseDispatcher mTaskManager = new ResponseDispatcher();
	
	/**
	 * Package-private so that CatasHandler and SectionPageChangeListener can update the tabs,
	 * pager and empty view directly.
	 */
	TabPageIndicator mIndicator;
	ViewPager mViewPager;
	SectionPagerAdapter mPagerAdapter;
	View mHaveNothing;
	
	private ImageView mBack;
	private TextView mTitle;
	private ImageView mAreaIcon;
	/**
	 * Shown or hidden by category id in initView, then again by SectionPageChangeListener on every
	 * page change.
	 */
	TextView mBookTextView;
	/**
	 * Stays -1 when the intent has no CATA_ID; the value is sent as-is to requestSectionCategories.
	 */
	int mCataId=-1;
	/**
	 * One list object shared with SectionPagerAdapter. CatasHandler clears and refills it in
	 * place, so the adapter sees new categories after notifyDataSetChanged. Replacing the object
	 * would leave the adapter on the old list.
	 */
	List mCatas = new ArrayList();
	private String mCallBackKey;
	
	/**
	 * Category id of the last selected page's fragment, written by SectionPageChangeListener.
	 * SectionFragment compares against it to decide whether a failed room request concerns the
	 * page on screen.
	 */
	int mFragmentCataId;
	/**
	 * CatasHandler clears this when the requested category sits at a tab index above 0. While it
	 * is true, CatasHandler selects page 0 by hand.
	 */
	boolean isFirstSelected = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.kk_activity_section);
		
		// Must run before initView, which picks the right-hand control from mCataId, and before
		// the request that sends mCataId.
		getExtraData();
		
		// Registered before the request is sent, so that the category reply can reach onMsg. The
		// returned key is kept for removal in onDestroy.
		mCallBackKey = MessageBus.getInstance().addListener(this);
		
		initView();

		// 0 means no network connection
		if (MeshowUtil.getNetworkType(this) == 0) {
			Toast.makeText(this, R.string.kk_error_no_network, Toast.LENGTH_SHORT).show();
			mIndicator.setVisibility(View.GONE);
		} else {
			ServerTask task = HttpManager.getInstance().requestSectionCategories(mCataId);
			mTaskManager.addCallback(task);						
		}
	}
	
	private void initView() {
		
		mBack = (ImageView) findViewById(R.id.left_bt);
		mBack.setOnClickListener(mClickListener);
		
		mTitle = (TextView) findViewById(R.id.kk_title_text);
		mAreaIcon = (ImageView)findViewById(R.id.right_bt);
		mAreaIcon.setImageResource(R.drawable.kk_area_icon_selector);
		mBookTextView = (TextView)findViewById(R.id.right_bt_text);
		mBookTextView.setText(R.string.kk_kktv_book_title);
		
		// Only two ids show a right-hand control: 42 shows the area icon and 51 shows the book
		// text. Any other id, including the default -1, hides both.
		if(mCataId == 42){// consider if is area
			mAreaIcon.setVisibility(View.VISIBLE);
			mBookTextView.setVisibility(View.GONE);
			LogUtil.logInfo(TAG, "this is Area !");
		}else if (mCataId == 51){//consider if is kktv
			mAreaIcon.setVisibility(View.GONE);
			mBookTextView.setVisibility(View.VISIBLE);
		} else {
			mAreaIcon.setVisibility(View.GONE);
			mBookTextView.setVisibility(View.GONE);
		}
		
		mHaveNothing = findViewById(R.id.section_no_data);
		mHaveNothing.setVisibility(View.GONE);

		mIndicator = (TabPageIndicator) findViewById(R.id.section_indicator);
	
		mViewPager = (ViewPager) findViewById(R.id.section_viewpager);
		// The adapter must be set before setViewPager, because setViewPager throws
		// IllegalStateException when the pager has no adapter.
		mPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), mCatas);
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		// The indicator makes itself the ViewPager's listener and forwards each page event to this
		// listener.
		mIndicator.setPageChangeListener(mOnPageChangeListener);
		mAreaIcon.setOnClickListener(new AreaSelectClickListener(this));
	}
	
	public int getFragmentCataId(){
		return mFragmentCataId;
	}
	
	private void getExtraData(){
		mCataId = getIntent().getIntExtra(SectionActivity.CATA_ID, -1);
		LogUtil.logInfo(TAG, "mCataid == " + mCataId);
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		case 20010303: // category list result
		    if (msg.getRc() != 0) {
		    	if (mIndicator != null) {
		    		mIndicator.setVisibility(View.GONE);
		    	}
				Toast.makeText(this, R.string.kk_error_server_rc, Toast.LENGTH_SHORT).show();
			} else {
				// get cata and post it to handler to process
				List itemList = (List) msg.getData();
				// A null list posts nothing, so the tabs and the empty view keep their current
				// state.
				if (itemList != null) {
					// Posting through mHandler runs the list update on the thread the handler was
					// built on. Since it is a field initializer, that is the thread constructing
					// the activity.
					Message cataMsg = Message.obtain(mHandler, MSG_WHAT);
					cataMsg.obj = itemList;
					cataMsg.sendToTarget();
				}

				// set the title
				String title = msg.getHParam();
				if (TextUtils.isEmpty(title) || mTitle == null) {
					LogUtil.logError(TAG, "set title failed");
				} else {
					mTitle.setText(title);
				}
			}
			break;
		default:
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mTaskManager != null){
			mTaskManager.startDispatch();
		}
		// Unregisters with the key saved in onCreate, then drops the key.
		MessageBus.getInstance().removeListener(mCallBackKey);
		mCallBackKey = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatHelper.reportEvent(StatHelper.STAT_CODE_8,StatHelper.STAT_CODE_1100);
	}
	
	/**
	 * Field initializers run before onCreate, so the handler and both listeners already exist when
	 * initView and onMsg use them.
	 */
	private Handler mHandler =  new CatasHandler(this);

	ViewPager.OnPageChangeListener mOnPageChangeListener = new SectionPageChangeListener(this);
	
	private View.OnClickListener mClickListener = new BackClickListener(this);
}
