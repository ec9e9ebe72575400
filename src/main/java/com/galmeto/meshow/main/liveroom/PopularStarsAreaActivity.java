/*
 * Shows the rooms for category mCataId in a pull-to-refresh list, reusing the live-room layout.
 * initView builds a RoomListAdapter over mRooms and calls its refresh, then onCreate registers
 * with MessageBus. Replies of type 10002002 whose lParam is 20 reach onMsg, which adds the rooms
 * and hides the progress bar, or shows the load-failed state. onDestroy removes the listener and
 * releases the adapter's resources.
 */
package com.galmeto.meshow.main.liveroom;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.main.liveroom.section.RoomListAdapter;
import com.galmeto.meshow.model.StreamSource;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 人气主播
 */
public class PopularStarsAreaActivity extends Activity implements MessageListener{
	
	private static final String TAG = "PopularStarsAreaActivity"; 
	private com.galmeto.meshow.widget.PullToRefresh mPullToRefresh;  //下拉刷新
	private ListView mListView;                  //列表listview
	private AnimProgressBar mAnimProgressBar;    //进度条
	/**
	 * Key from MessageBus.addListener, used to unregister in onDestroy.
	 */
	private String mCallBackKey;
	private ResponseDispatcher mTaskManager = new ResponseDispatcher();
	private int mCataId = 17;
	private List mRooms;
    RoomListAdapter mSectionRoomAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_liveroom_acty);   
		initView();
		mCallBackKey = MessageBus.getInstance().addListener(this);
	}

	private void initView() {
		((TextView)findViewById(R.id.kk_title_text)).setText(R.string.tab_pop_zhubo);
		((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new PopularStarsBackClickListener(this));
		mPullToRefresh = (com.galmeto.meshow.widget.PullToRefresh)findViewById(R.id.pulltotefresh);
		mAnimProgressBar = (AnimProgressBar)findViewById(R.id.progress);
		mListView = (ListView)findViewById(R.id.listview);
		
		mRooms = new ArrayList();
        mSectionRoomAdapter = new RoomListAdapter(this, mRooms,mCataId,StreamSource.CDN_NEED_GET);
        mListView.setAdapter(mSectionRoomAdapter);
        mSectionRoomAdapter.refresh();
        mSectionRoomAdapter.setOnItemClickListener(new RoomClickListener(this));
        // Retry on the progress bar and pull-to-refresh are handled by their own listener classes,
        // each built with this activity.
        mAnimProgressBar.setOnRetryClickListener(new RetryClickListener(this));
        mPullToRefresh.setOnRefreshListener(new RefreshListenerImpl(this));
        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallBackKey);
		mCallBackKey = null;
		if (mTaskManager != null) {
            mTaskManager.startDispatch();
        }
		
        if (mSectionRoomAdapter != null) {
            mSectionRoomAdapter.releaseResources();
        }
	}
	
	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		case 10002002:	
			
			int rc = msg.getRc();
			if (rc == 0) {
				String param = msg.getLParam();
				// Only replies whose lParam equals 20 are handled; an empty lParam or any other
				// value leaves the screen unchanged.
				if(!TextUtils.isEmpty(param) && 20 == Integer.valueOf(param).intValue()){
					List rooms = (List) msg.getData();
					// A success reply without a room list shows the same load-failed state as a
					// nonzero rc.
					if (rooms != null) {
						mSectionRoomAdapter.addRooms(rooms);
						mAnimProgressBar.setVisibility(View.GONE);
						// Locale.US keeps the HH:mm digits independent of the device language.
						String sTime = new SimpleDateFormat("HH:mm", Locale.US).format(System.currentTimeMillis());
						mPullToRefresh.setLastUpdateText(getString(R.string.last_update, sTime));
					} else {
						mAnimProgressBar.showLoadFailed(R.string.kk_load_failed);
					}
				}
				
				
			} else {
				mAnimProgressBar.showLoadFailed(R.string.kk_load_failed);
			}
			
			break;

		default:
			break;
		}

	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Reports a stat event on every resume, including returns from other screens.
        StatHelper.reportEvent(StatHelper.STAT_CODE_37, StatHelper.STAT_CODE_1100);
    }

}
