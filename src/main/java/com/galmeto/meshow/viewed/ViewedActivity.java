/*
 * Shows the rooms the user has viewed, in a ListView fed by RoomListAdapter. onCreate sets the
 * layout, registers with MessageBus, builds the views and calls requestData. requestData counts
 * the stored history ids and either shows loading or posts an empty success result. Results arrive
 * in onMsg as type 40010003 and are turned into REQUEST_SUCCESS_CODE or REQUEST_FAIL_CODE messages
 * for ViewedMessageHandler. A bottom popup, which dims the content while shown, offers clearing
 * the history.
 */
package com.galmeto.meshow.viewed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.liveroom.RoomListAdapter;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.LockedMessageDialog;
import com.galmeto.talk.R;

import java.util.ArrayList;

public class ViewedActivity extends Activity implements MessageListener {
	/**
	 * Message what codes for mHandler; success messages carry the room list in obj.
	 */
	public static final int REQUEST_SUCCESS_CODE = 23;
	public static final int REQUEST_FAIL_CODE = 24;

	/**
	 * These match the state argument of ShowPopBackground: 0 dims the content and 1 clears it.
	 */
	public static final int	SHOW_POP_SUCCESS = 0;
	public static final int	SHOW_POP_MISSED = 1;
	ImageView imageView;
	LinearLayout mNotData;
	AnimProgressBar mProgress;
	/**
	 * ViewedMessageHandler is built with the activity on the thread that constructs it;
	 * requestData and onMsg send it their results.
	 */
	Handler mHandler = new ViewedMessageHandler(this);
	RoomListAdapter mRoomAdapter;
	PopLayoutController mRoomPoper;
	private ListView roomEntrance;
	/**
	 * Number of ids in the stored history string, set by requestData; a success message with arg1
	 * 0 resets it to 0.
	 */
	int total;

	/**
	 * Key returned by MessageBus.addListener, kept so onDestroy can remove this listener.
	 */
	private String mCallbackKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_hall_histroy_layout);

		// add to MessageBus
		mCallbackKey = MessageBus.getInstance().addListener(this);

		initView();

		requestData();
	}

	private TextView mTitle;
	private ImageView mTitleBack;

	private LockedMessageDialog mCustomDialog;

	@SuppressLint("NewApi")
	private void initView() {
		roomEntrance = (ListView) findViewById(R.id.popularity);

		imageView = (ImageView) findViewById(R.id.clear_data);

		// The list starts with a null room list; rooms are added later through appendRooms or
		// restoreLastRoom.
		mRoomAdapter = new RoomListAdapter(this, 2, null);
		roomEntrance.setAdapter(mRoomAdapter);
		// Row clicks go to ItemClickListener, which reads the RoomNode from the clicked row's tag.
		mRoomAdapter.setClickListener(new ItemClickListener(this));
        // setMotionEventSplittingEnabled exists only from Honeycomb on; turning it off keeps
        // touches from being split across two rows at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            roomEntrance.setMotionEventSplittingEnabled(false);
        }

		mProgress = (AnimProgressBar) findViewById(R.id.loading_progress);

		mNotData = (LinearLayout) findViewById(R.id.viewed_no_data);

	    imageView.setOnClickListener(new ClearHistoryClickListener(this));

		//更改默认标题
		mTitle = (TextView) findViewById(R.id.kk_title_text);
		mTitle.setText(R.string.me_history);
		mTitleBack = (ImageView) findViewById(R.id.left_bt);
		mTitleBack.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * The room id is sent as the "userId" extra, used for rows of live type 0.
	 */
	final	void	gotoNameCard(long	roomId) {
		Intent	intent = new Intent(this, UserNameCard.class);
		intent.putExtra("userId", roomId);
		startActivity(intent);
	}
	
	/**
	 * Entry is attempted only for a non-null room with a positive id; the result reports this, so
	 * a room id of 0 returns false and does nothing.
	 */
	final	boolean	goToChatRoom(RoomNode room) {
        boolean hasRoom = room != null && room.getRoomId() > 0;
        if (hasRoom) {
        	RoomUtil.checkRoomEntry(this, room);
        }

        return	hasRoom;
    }
	
	/**
	 * Creates the popup controller once, on a freshly inflated copy of the screen layout, and then
	 * reuses it for later popups.
	 */
	final	void	ViewedClearHistoryPop(){

		if (mRoomPoper == null) {
			View rootView = LayoutInflater.from(this).inflate(R.layout.kk_hall_histroy_layout, null);
			mRoomPoper = new PopLayoutController(rootView);
		}

		// A second tap while the history popup is up does nothing, so popups do not stack.
		if (!(mRoomPoper.isShowing() && mRoomPoper.getLayout() instanceof HistoryPopupView)) {
			// The dismiss listener restores the transparent foreground that ShowPopBackground(0)
			// sets below.
			mRoomPoper.setDismissListener(new PopDismissListener(this));
			HistoryPopupView	historyPopup = new HistoryPopupView(ViewedActivity.this);
			historyPopup.setClickListener(new PopItemClickListener(this));
			mRoomPoper.showLayout(historyPopup);
			mRoomPoper.showAtGravity(Gravity.BOTTOM);
			mRoomPoper.showAtDefault();
			ShowPopBackground(0);
        }
	}

	/**
	 * 0 lays the kk_black_50 colour over the viewed_content frame; any other value makes it
	 * transparent, and PopDismissListener passes 1.
	 */
	final	void	ShowPopBackground(int state)
	{
		FrameLayout	layout = (FrameLayout)ViewedActivity.this.findViewById(R.id.viewed_content);
		if(state==0)
		{
			layout.setForeground(new ColorDrawable(getResources().getColor(R.color.kk_black_50)));
		}
		else
		layout.setForeground(new ColorDrawable(getResources().getColor(R.color.transparent)));
	}
	/**
	 * Hides the no-data view and counts the comma-separated ids in the stored history; for example
	 * "12,40,7" gives total 3.
	 */
	public  void  requestData() {
		if (mNotData != null) {
			mNotData.setVisibility(View.GONE);
		}
		String id = UserManager.getInstance().getViewedHistory();
		// For an empty history string, total keeps its earlier value.
		if (!TextUtils.isEmpty(id)) {
			String[] idStrings = id.split(",");
			if (idStrings != null) {
				total = idStrings.length;
			}
		}

			if (total > 0) {
				
				if (mRoomAdapter != null) {
				int	networkType = MeshowUtil.getNetworkType(this);
				// Network type 0 shows the retry error only when the list is still empty, plus a
				// no-network toast in every case.
				if (networkType == 0) {
					if (mRoomAdapter.getCount() <= 0) {
						showError(R.string.kk_load_failed);
					}
					MeshowUtil.showToast(this, R.string.kk_error_no_network);
				} else {
					if (mRoomAdapter.getCount() <= 0)
					{
						mProgress.startLoading();
					}
					
				// The adapter restores its last rooms only while the reload flag is set; clearing
				// the flag keeps later calls from restoring again until onDestroy or a failed
				// request sets it back.
				if (UserManager.getInstance().isHistoryReloadNeeded())
				{	
					mRoomAdapter.restoreLastRoom();
					UserManager.getInstance().setHistoryReloadNeeded(false);
				}
				}
				}
			} else {
				// Both arg1 0, which resets total, and the empty list, which shows the no-data
				// view, take effect in ViewedMessageHandler.
				Message message = mHandler.obtainMessage(REQUEST_SUCCESS_CODE, 0, 0, new ArrayList());
				mHandler.sendMessage(message);
			}
		}
	

	/**
	 * Puts the progress view into its failed state with the given text and connects its retry
	 * button to requestData.
	 */
	public void showError(int	id) {
		if (mProgress != null) {
			mProgress.showLoadFailed(id);
			mProgress.setRetryListener(new RetryClickListener(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// MessageBus removal needs the key from onCreate; the null check covers an activity that
		// never registered.
		if(mCallbackKey != null){
			//remove from MessageBus
			MessageBus.getInstance().removeListener( mCallbackKey );
		}
		// Setting the flag makes the next requestData call restoreLastRoom.
		UserManager.getInstance().setHistoryReloadNeeded(true);
		if (mRoomAdapter != null)
			mRoomAdapter.release();
	}

	@Override
	public void onMsg(AppMessage msg) {
		// Only type 40010003 is handled. rc 0 sends a success with arg1 0 and getILParam as arg2,
		// so the handler also resets total; any other rc sends a failure.
		int rc = msg.getRc();
		switch (msg.getMessageType()) {
		case 40010003: {
			if (rc == 0) {
				Message message = mHandler.obtainMessage(REQUEST_SUCCESS_CODE, 0, msg.getILParam(), msg.getData());
				mHandler.sendMessage(message);
			} else {
				Message message = mHandler.obtainMessage(REQUEST_FAIL_CODE);
				mHandler.sendMessage(message);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public	void	onResume()
	{
		super.onResume();
		// Rebinds the visible rows each time the screen returns to the front.
		if (mRoomAdapter != null)
			mRoomAdapter.notifyDataSetChanged();
		StatHelper.reportEvent(StatHelper.STAT_CODE_11, StatHelper.STAT_CODE_1100);
	}
	
}
