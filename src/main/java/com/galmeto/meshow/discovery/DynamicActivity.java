/*
 * Shows the user's dynamic feed in a pull-to-refresh list and hands item actions to small listener
 * classes that hold this activity. onCreate builds the title bar and the reward picker rows,
 * registers with the MessageBus, creates the handler and the list, and then requests page 1.
 * Results come back through onMsg, which packs them into Handler messages for DynamicHandler to
 * apply to the adapter. Package-private fields such as mDynamicAdapter, play, position, count and
 * mPickDialog are shared state that those listeners read and write. onDestroy unregisters from the
 * bus, clears pending handler messages and stops audio.
 */
package com.galmeto.meshow.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.room.mode.BaseMessage;
import com.galmeto.meshow.room.mode.DynamicPublishManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.PublishDialog;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态主类
 */
public class DynamicActivity extends Activity implements MessageListener {

	/**
	 * Log tag, also used by MediaClickListener when an item has no media URL.
	 */
	final String TAG = DynamicActivity.class.getSimpleName();
	/**
	 * Key returned by MessageBus.addListener in onCreate; onDestroy passes it back to unregister
	 * and then nulls it.
	 */
	private String mCallbackKey;

	/** 列表的listview. */
	ListView mListView_attention;

	/**
	 * Loading overlay, visible from initAttentionViews until DynamicHandler applies a result with
	 * a positive arg1. It is shown again with a retry action when an early load fails.
	 */
	View mLoadingView_attention;
	AnimProgressBar mProgress_attention;

	/**
	 * Empty-feed image, made visible when an applied list has no items.
	 */
	ImageView mNoneView_attention;
	
	/** 动态按赏金额数组下标 */
	int miCurrentIndex = 0;
	/** 下啦刷新 */
	private PullToRefresh mPullDown_attention;

	/**
	 * 显示消息类型
	 */
	private final int INITUI = 0;
	/**
	 * Handler what-codes. DynamicHandler switches on the literal values 1 and 5, so
	 * DYNAMIC_DIS_DATA and DYNAMIC_REWARD must keep those values.
	 */
	private final int DYNAMIC_DIS_DATA = 1;
	
	private final int DYNAMIC_REWARD = 5;

	/**
	 * 任务管理器
	 */
	ResponseDispatcher taskManager = new ResponseDispatcher();

	/**
	 * The last list applied by DynamicHandler, which appends it to the adapter.
	 */
	ArrayList attentionList;
	/**
	 * Carries onMsg results to DynamicHandler; onDestroy clears its queue and nulls it.
	 */
	Handler mHandler;

	DiscoveryAdapter mDynamicAdapter;

	private ImageView mIvTitleLeft;
	private ImageView mIvTitleRight;
	private TextView mTvText;

	/**
	 * Item picked in DynamicDetailPop; it is removed by identity from the adapter when a
	 * successful delete result arrives in onMsg.
	 */
	AnimPlayer userDynamicDelete;
	/**
	 * Shared retry action that is attached to the loading progress bar when a load fails.
	 */
	private View.OnClickListener mAttentionRetryClickListener = new RetryClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_activity_dynamic);
		initViews();
		mCallbackKey = MessageBus.getInstance().addListener(this);
		initsHandler();
		initAttentionViews();
		// Requests page 1; the result arrives asynchronously in onMsg as message type 10006014.
		HttpManager.getInstance().requestDynamicList(
				UserManager.getInstance().getUserId(), 1,
				UserManager.getInstance().getDynamicListType());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mDynamicAdapter != null) {
			mDynamicAdapter.doNothingOne();
		}
		// The visit statistic is reported on every resume, not only the first.
		StatHelper.reportEvent(StatHelper.STAT_CODE_19, StatHelper.STAT_CODE_1100);
	}

	/** 底部按赏弹出框 */
	
	WheelPickerDialog mPickDialog;
	

	/** 按赏金额数组 */
	String count[];
	/** 份的数组 */
	String left[];
	
	/**
	 * Picker rows for the single visible wheel. right[0][i] is built from count[i], so a picker
	 * index maps straight back into count.
	 */
	String right[][];
	
	int currentClickType = -1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only successful results are handled; cancelled results are dropped.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 61441:
				// Request 61441 returns the list position from the detail screen; -1 means no
				// position was sent back.
				int position1 = data.getIntExtra("positionDetailed", -1);
				if (position1 != -1) {
					// A deletion removes the row at that position. Otherwise the reward and
					// comment totals are copied back into the row.
					if (data.getBooleanExtra("deleteDetailed", false)) {
						if(currentClickType == 0){
							mDynamicAdapter.getItemList().remove(position1);
							mDynamicAdapter.refresh();
						}else if(currentClickType == 1){
						}
					} else {
						
						int rewards = data.getIntExtra("rewards", 0);
						int commont = data.getIntExtra("comment", 0);
						// When both totals are 0 nothing changed, so the list is not redrawn.
						if(rewards == 0 && commont == 0){
							return;
						}
						if (rewards != 0) {
							if (currentClickType == 0) {
								// The reward total is stored through setChannels and the comment
								// total through setHeight, the same two setters DynamicHandler
								// uses for reward results.
								mDynamicAdapter.getItemList().get(position1).setChannels(rewards);
								mDynamicAdapter.refresh();
							} else if (currentClickType == 1) {

							}
						}
						if(commont != 0){
							if (currentClickType == 0) {
								mDynamicAdapter.getItemList().get(position1).setHeight(commont);
								mDynamicAdapter.refresh();
							} else if (currentClickType == 1) {

							}
						}
						
					}

				}
				break;
				
			default:
				// Any other request code is forwarded to the publish dialog, but only if one has
				// been created.
				if(publishDialog!=null){
					publishDialog.onActivityResult(requestCode,resultCode,data);
				}
				
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void initsHandler() {
		// DynamicHandler is built with the no-argument Handler constructor, so it binds to the
		// looper of the thread running onCreate, the main thread, and its list updates run on the
		// UI thread.
		mHandler = new DynamicHandler(this);
	}

	private void initViews() {
		// Counts and descriptions are read as parallel arrays. bonious must be at least as long as
		// count, or the loop below throws. For example, a count entry of "10" yields the row
		// "♥x10", two spaces, then its description.
		count = UserManager.getInstance().getRewardCounts();
		String[] bonious = UserManager.getInstance().getRewardDescriptions();
		// left holds one blank entry because RewardClickListener hides the first wheel.
		left = new String[] { "" };
		right = new String[1][count.length];
		for (int i = 0; i < count.length; i++) {
			right[0][i] = "\u2665x" + count[i] + "  " + bonious[i];
		}
		mIvTitleLeft = (ImageView) findViewById(R.id.left_bt);
		mIvTitleRight = (ImageView) findViewById(R.id.right_bt);
		mTvText = (TextView) findViewById(R.id.kk_title_text);

		mIvTitleLeft.setVisibility(View.VISIBLE);
		mIvTitleRight.setVisibility(View.VISIBLE);
		mIvTitleRight.setImageResource(R.drawable.kk_dynamic_publish_icon_selector);

		mTvText.setText(R.string.kk_discovery_dynamic);

		// Back closes the activity; the right button opens the publish dialog, or the login screen
		// for guests.
		mIvTitleLeft.setOnClickListener(new BackClickListener(this));

		mIvTitleRight.setOnClickListener(new PublishClickListener(this));

	}

	@SuppressLint("NewApi")
	private void initAttentionViews() {
		mPullDown_attention = (PullToRefresh) findViewById(R.id.refresh_root);
		mPullDown_attention.setRefreshCallback(new PullRefreshListener(this));

		mLoadingView_attention = findViewById(R.id.loading_view);
		// The loading view starts visible and the list starts hidden until DynamicHandler applies
		// a list.
		mLoadingView_attention.setVisibility(View.VISIBLE);
		
		mProgress_attention = (AnimProgressBar) mLoadingView_attention
				.findViewById(R.id.progress);
		mNoneView_attention = (ImageView) findViewById(R.id.none_view);
		mNoneView_attention.setImageResource(R.drawable.kk_attention_none_prompt);
		mListView_attention = (ListView) findViewById(R.id.list);
		mListView_attention.setVisibility(View.GONE);
		mListView_attention.setDivider(null);
		mDynamicAdapter = new DiscoveryAdapter(this,
				mListView_attention, mNoneView_attention);
		mDynamicAdapter.resetMode();
		mListView_attention.setAdapter(mDynamicAdapter);
		
		// Each of these listeners was built with this activity during field initialization, which
		// runs before onCreate, so they are ready to hand to the adapter here.
		mDynamicAdapter.setItemClickListener(itemClickListener);
		mDynamicAdapter.setItemLongClickListener(itemLongClickListener);
		mDynamicAdapter.setMoreClickListener(imageClickListener);
		mDynamicAdapter.setMediaClickListener(mediaClickListener);
		mDynamicAdapter.setRewardClickListener(rewardClickListener);
		mDynamicAdapter.setCommentClickListener(commentClickListener);
		// Split touch is turned off so that touches are not split across two rows at once; the
		// method exists only from Honeycomb on.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mListView_attention.setMotionEventSplittingEnabled(false);
		}
		// A single AudioPlayer serves all rows; MediaClickListener swaps its listener and data
		// source for each item.
		play = new AudioPlayer(null);

	}
	private View.OnClickListener itemClickListener = new DynamicItemClickListener(this);
	
	private View.OnLongClickListener itemLongClickListener = new DynamicItemLongClickListener(this);
			
	private View.OnClickListener imageClickListener = new ImageClickListener(this);

	
	AudioPlayer play;
	private View.OnClickListener mediaClickListener = new MediaClickListener(this);
	
	private View.OnClickListener commentClickListener = new CommentClickListener(this);
			
	
	/**
	 * Row index of the last reward tap. It is sent with the reward request and checked again in
	 * DynamicHandler, and stays -1 until a tapped view supplies one.
	 */
	int position = -1;
	private View.OnClickListener rewardClickListener = new RewardClickListener(this);
	/**
	 * Created on a publish tap and replaced on the next tap once it is no longer showing; it also
	 * receives forwarded activity results.
	 */
	PublishDialog publishDialog;

	
	/*
	 * 动态详情
	 */
	final void DynamicDetailPop(AnimPlayer UserDynamic) {
		// Kept so that onMsg can remove this exact item once the server confirms the delete.
		userDynamicDelete = UserDynamic;
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		// The action sheet has a single delete entry, tinted with the remove color.
		dialog.addItem(R.string.kk_photo_operation_delete,
				R.color.kk_remove_red_tip,
				new DeleteDialogClickListener(this,dialog)).show();
		
	}
	/*
	 * 删除动态提示框
	 */
	final void DiscoveryDynamicDlg( Handler ifHandler,AnimPlayer userDynamic) {
	   
		// Deletion confirmation. The positive button's DeleteConfirmListener receives the caller's
		// Handler, while the negative button only dismisses the dialog.
		MessageDialogBuilder mBuilder = new MessageDialogBuilder(this);
		mBuilder.setMessage(R.string.delete_dynamic_info);
		mBuilder.setPositiveColor(getResources().getColor(
				R.color.kk_custom_dialog_btn_stake_color));
		mBuilder.setPositiveButton(R.string.kk_delete_dynamic, 
				new DeleteConfirmListener(this,ifHandler));
		mBuilder.setNegativeButton(R.string.kk_cancel,
				new CancelClickListener(this));
		// The back key may close this dialog without deleting anything.
		mBuilder.setCancelable(true);
		mBuilder.create().show();
	}
	
	private void showLoginPop() {
		MeshowUtil.openUserLogin(this);
	}

	/** A visitor's long press on a dynamic asks for login instead of the item pop. */
	static void handleRestrictedLongClick(DynamicActivity activity) {
		activity.showLoginPop();
	}


	final void moneyNotEnough() {
		// Shown by RewardConfirmListener when the balance cannot cover the chosen reward. The
		// positive button opens the payment screen, and the negative button has no listener of its
		// own.
		MessageDialogBuilder mBuilder = new MessageDialogBuilder(this);
		mBuilder.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.kk_not_enough_money))
				.setPositiveButton(R.string.kk_give_money,
						new PaymentClickListener(this))
				.setNegativeButton(R.string.kk_cancel, null);
		// Not cancelable, so the back key does not close it and the user must pick one of the
		// buttons.
		mBuilder.setCancelable(false);
		mBuilder.setOnCancelListener(new MoneyDialogCancelListener(this));
		mBuilder.create().show();

	}
	
	/**
	 * Reward count picked in the last confirmation; RewardConfirmListener sets it before comparing
	 * against the balance.
	 */
	int rewarding = 0;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops further bus messages from reaching this destroyed activity.
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		if (mHandler != null){
			// Drops queued list and reward updates so they no longer touch this activity's views.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (play != null) {
			play.stop();
			play = null;
		}
		if (mDynamicAdapter != null) {
			mDynamicAdapter.release();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Audio that is still preparing has its auto start cancelled and its item listener told to
		// pause; audio that is already playing is stopped.
		if (play != null) {
			if (play.isPreparing()) {
				play.cancelAutoStart();
				if (play.getListener() != null) {
					play.getListener().onPause();
				}
			}
			if (play.isPlaying()) {
				play.stop();
			}
		}
		if (mDynamicAdapter != null) {
			mDynamicAdapter.doNothingTwo();
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logVerbose(TAG, "onMsg->" + msg.getMessageType());
		LogUtil.logVerbose(TAG, "listRc->" + msg.getRc());
		switch (msg.getMessageType()) {
		case 10006003:
			// On success the deleted item is removed by identity, the list is redrawn and
			// UserManager is marked as changed.
			if (msg.getRc() == 0) {
				//动态删除成功
				MeshowUtil.showToast(this, R.string.kk_news_delete_success);
				UserManager.getInstance().setDynamicChanged(true);
				if (mDynamicAdapter.getItems().size() == 0) {
					mNoneView_attention.setVisibility(View.VISIBLE);
				}
				mDynamicAdapter.getItems().remove(userDynamicDelete);
				mDynamicAdapter.refresh();
			} else {
				MeshowUtil.showToast(this, R.string.kk_news_deltet_fail);
			}
			break;
		case 10006013:
		{
			if (msg.getRc() == 0) {
				// 送礼成功
				Message temp = mHandler.obtainMessage();
				temp.what = DYNAMIC_REWARD;
				temp.obj = msg.getData();
				temp.arg1 = msg.getILParam();
				temp.arg2 = Integer.parseInt(msg.getLParam());
				mHandler.sendMessage(temp);
			} else if (msg.getRc() == 103){
				MeshowUtil.showToast(this, R.string.kk_dynamic_reward_failed);		
			}else{
				MeshowUtil.showToast(this, R.string.kk_dynamic_reward_failed);	
			}
			
		}
			break;
		
		case 10006014:
		{
			// iParam comes from the h-param and defaults to 0 when it is absent. Only positive
			// values make DynamicHandler apply the list, and only they trigger the adapter reset
			// below.
			int iParam = 0;

			if (msg.getHParam() != null) {
				iParam = Integer.parseInt(msg.getHParam());
			}
			int iTotalPage = msg.getILParam();
			// The last-update label is refreshed on success and failure alike; a reply at 14:05
			// shows 14:05.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String time = format.format(System.currentTimeMillis());
			mPullDown_attention.setLastUpdateText(getString(R.string.last_update,time));
			if (msg.getRc() == 0) {

				if (msg.getData() != null) {
					ArrayList userDynamicList = (ArrayList) msg.getData();
					String lParam = msg.getLParam();
					// When l-param is 1 and iParam is positive, the adapter is cleared and pending
					// items from DynamicPublishManager are put at the head of the incoming list.
					if (lParam != null && !lParam.equalsIgnoreCase("")
							&& Integer.parseInt(lParam) == 1) {
						if (iParam > 0) {
							mDynamicAdapter.clear();
							List list = DynamicPublishManager
									.getInstance().getItems();
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i) instanceof BaseMessage) {
									((BaseMessage) list.get(i))
											.setListener(mDynamicAdapter);
									// Each pending item is hooked to the adapter as its listener
									// and inserted at index 0. Manager items A, B therefore end up
									// as B, A, followed by the server items.
									userDynamicList.add(0, ((BaseMessage) list
											.get(i)).buildRecord());
								}

							}
						}
					}

					// The combined list, iParam and total page count are handed to DynamicHandler
					// as what 1.
					Message temp = mHandler.obtainMessage();
					temp.what = DYNAMIC_DIS_DATA;
					temp.obj = userDynamicList;
					temp.arg1 = iParam;
					temp.arg2 = iTotalPage;
					mHandler.sendMessage(temp);

				}

			} else {
				MeshowUtil.showToast(this, getString(R.string.kk_load_failed));
				// The retry overlay appears only for a positive iParam and at most one adapter
				// row, so a failed refresh over existing content leaves the list showing.
				if (iParam > 0
						&& (mDynamicAdapter == null || mDynamicAdapter.getCount() <= 1)) {
					mLoadingView_attention.setVisibility(View.VISIBLE);
					mProgress_attention.setFailedText(getString(R.string.kk_load_failed));
					mProgress_attention
							.setRetryClickListener(mAttentionRetryClickListener);
				}

			}
		}
			break;
		default:
			break;
		}
	}

}
