/*
 * Lists one user's dynamics and reacts to actions on them. onCreate reads the user from the
 * intent, registers with MessageBus and builds the views, adapter and reward labels, then requests
 * the first page of 20. Replies come back through onMsg, which forwards page data and reward
 * results to UserDynamicListHandler and handles delete results in place. onActivityResult patches
 * or removes items after the detail screen, and after a DYNAMIC_REWARD result it marks the list
 * for a reload that onResume carries out. onPause and onDestroy stop the audio player and release
 * the bus listener, DynamicEmoManager and adapter.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class UserDynamicList extends Activity implements MessageListener {

	private ImageView backButton;
	private ImageView rightButton;
	private TextView kkTitile;
	/**
	 * Handler what code for a page of dynamics.
	 */
	final int MESSAGEBOARD = 3;

	ListView messageList;
	private List listData;
	DynamicAdapter messageAdapter;
	com.galmeto.meshow.model.SessionInfo userProfile;
	private String msgCallBack;
	AudioPlayer play;
	ProgressBar mProgress;
	TextView mErrorTxt;

	/**
	 * Saved from the adapter's clicked position in onPause.
	 */
	int position;
	/**
	 * Read once from the adapter in initViews; onResume multiplies it by 20 to size a reload.
	 */
	int pageidx;
	int PAGEINDEX = 1;

	/**
	 * Total page count taken from ILParam of a successful page reply.
	 */
	int miTotalPage;

	/**
	 * Result extra key; when it is true on a DYNAMIC_REWARD result, it sets isRefurbish so the
	 * next onResume reloads the list.
	 */
	private final String EXEC_NEED_REFRESH = "refurbish";
	boolean isRefurbish;

	/**
	 * Reward amounts from UserManager; initViews pairs them by index with the reward names to fill
	 * right.
	 */
	String[] count;
	String[] left;
	String[][] right;

	int rewarding = 0;
	
	/**
	 * Request code for the detail screen, whose result can delete an item or update its counts.
	 */
	public static final int MESSAGE_DETAILED_PREVIEW = 0xf001;

    ResponseDispatcher taskManager = new ResponseDispatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		userProfile = (com.galmeto.meshow.model.SessionInfo) intent.getSerializableExtra("userinfo");

		setContentView(R.layout.user_dynamic_list);
	    msgCallBack = MessageBus.getInstance().addListener(this);
	    // Created before initViews, because the adapter is built with it.
	    mDynamicEmo = new DynamicEmoManager(this);

		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		position = messageAdapter.getClickedPosition();
		if (play != null) {
			// A preparing player has its auto start cancelled and its listener notified; a playing
			// one is stopped.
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
	}

	@Override
	protected void onResume() {
		// Reload after a reward result: the list is cleared and page 1 is requested with pageidx
		// times 20 where initViews passes 20, so pageidx 3 asks for 60 items in one request.
		if (isRefurbish) {
			messageList.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			mErrorTxt.setVisibility(View.VISIBLE);
			messageAdapter.clearList();
			ServerTask messageTask = HttpManager.getInstance()
					.requestDynamicsPage(
							MeshowUtil.getVersionCode(this),
							userProfile.getRoomId(), 1, pageidx * 20, false);
			if (null != messageTask) {
				taskManager.addCallback(messageTask) ;
			}
		}
		// Makes this activity MeshowUtil's current context each time it comes forward.
		MeshowUtil.setAppContext(this);
		super.onResume();
	}

	private void initViews() {
		listData = new ArrayList();

		backButton = (ImageView) findViewById(R.id.back_button);
		kkTitile = (TextView) findViewById(R.id.title_text);
		kkTitile.setOnClickListener(new TitleClickListener(this));

		rightButton = (ImageView) findViewById(R.id.right_button);
		messageList = (ListView) findViewById(R.id.message_list);
		mProgress = (ProgressBar) findViewById(R.id.progress_bar);
		mErrorTxt = (TextView) findViewById(R.id.error_text);
		mErrorTxt
				.setText(R.string.error_hint);
		play = new AudioPlayer(null);
		// The listener fields are set by field initializers, which run before onCreate, so each
		// one exists when it is handed to the adapter.
		messageAdapter = new DynamicAdapter(this, userProfile, listData,
				mDynamicEmo);
		messageAdapter.setItemClickListener(itemClickListener);
		messageAdapter.setItemLongClickListener(itemLongClickListener);
		messageAdapter.setUserClickListener(imageClickListener);
		messageAdapter.setCommentClickListener(mediaClickListener);
		messageAdapter.setDeleteClickListener(rewardClickListener);
		messageAdapter.setShareClickListener(commentClickListener);

		count = UserManager.getInstance().getRewardCounts();
		String[] countStr = UserManager.getInstance().getRewardNames();
		left = new String[] { "" };
		// Array.newInstance with dimensions {1, n} builds a String[1][n]; each label is ♥x, the
		// count, two spaces and the name, so count 10 with name A gives ♥x10  A. The names array
		// needs at least as many entries as count.
		int[] dim = new int[] { 1, count.length };
		right = (String[][]) Array.newInstance(String.class, dim);
		for (int i = 0; i < count.length; i++) {
			right[0][i] = "\u2665x" + count[i] + "  " + countStr[i];
		}

		messageList.setAdapter(messageAdapter);
		// Read after the adapter is set up; onResume uses this value for reloads.
		pageidx = messageAdapter.getPageIndex();

		rightButton.setVisibility(View.INVISIBLE);
		
		kkTitile.setText(userProfile.getName() + getResources().getString(R.string.dynamic_title_info));
		backButton.setOnClickListener(new FinishClickListener(UserDynamicList.this));
		messageList.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		mErrorTxt.setVisibility(View.VISIBLE);
		messageAdapter.clearList();
		// First load: page PAGEINDEX, which is 1, with 20 items.
		ServerTask messageTask = HttpManager.getInstance()
				.requestDynamicsPage(
						MeshowUtil.getVersionCode(this),
						userProfile.getRoomId(), PAGEINDEX, 20, false);
		if (null != messageTask) {
			taskManager.addCallback(messageTask) ;
		}
	}
	
	

	private DynamicEmoManager mDynamicEmo ;
	private View.OnClickListener itemClickListener = new OpenDetailClickListener(this) ;
	private View.OnLongClickListener itemLongClickListener = new DynamicLongClickListener(this) ;
	private View.OnClickListener imageClickListener = new PhotoClickListener(this) ;
	private View.OnClickListener mediaClickListener = new VideoClickListener(this) ;
	private View.OnClickListener commentClickListener = new CommentClickListener(this) ;
	int rewardPosition = -1;
	private View.OnClickListener rewardClickListener = new ListRewardClickListener(this) ;
	
	final  void DynamicDetailPop(AnimPlayer dynamic) {
		// The pop controller is created once and then reused.
		if (mActionPoper == null) {
			mActionPoper = new PopLayoutController(LayoutInflater.from(this)
					.inflate(R.layout.action_pop, null));
		}
		// A dynamic pop that is already showing is left as it is, so repeated taps do not open a
		// second one.
		if (mActionPoper.isShowing()
				&& (mActionPoper.getLayout() instanceof DynamicPopLayout)) {
			return;
		}
		DynamicPopLayout layout = new DynamicPopLayout(this, R.string.dynamic_pop_title);
		// Each pop gets a fresh listener bound to the tapped dynamic.
		layout.setClickListener(new MessageActionListener(this, dynamic));
		mActionPoper.showLayout(layout);
		mActionPoper.showAtGravity(Gravity.BOTTOM);
		mActionPoper.showAtDefault();
	}

	PopLayoutController mActionPoper;

	final void moneyNotEnough() {
		final MessageDialogBuilder dialog = new MessageDialogBuilder(this);
		dialog
				.setTitle(getString(R.string.dialog_title))
				.setMessage(getString(R.string.money_not_enough))
				.setPositiveButton(R.string.recharge, new PaymentMethodDialogListener(this))
				.setNegativeButton(R.string.cancel,null);
		dialog.setCancelable(false);
		dialog.setOnCancelListener(new CancelDialogListener(this));
		dialog.create().show();
	}

	final  void gotoLoginActivity() {

		Intent intent = null;
		try {
			// The login screen is looked up by class name at run time; if it cannot be loaded, the
			// method logs and returns without leaving this screen.
			intent = new Intent(UserDynamicList.this, Class.forName("com.galmeto.meshow.account.UserLogin"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		startActivity(intent);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each helper is released and nulled only if it is still set.
		if (null != msgCallBack) {
			MessageBus.getInstance().removeListener(msgCallBack);
			msgCallBack = null;
		}
		
		if (null != mDynamicEmo) {
			mDynamicEmo.release() ;
			mDynamicEmo = null ;
		}

		taskManager.startDispatch() ;
		

		if (null != messageAdapter) {
			messageAdapter.release();
			messageAdapter.cancelLoad();
		}
		if (play != null) {
			play.stop();
			play = null;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		// Results are handled, and passed to the superclass, only when they report RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// DYNAMIC_REWARD is a final int set from a constant, which lets it serve as a case
			// label.
			case DYNAMIC_REWARD:
				if (intent.hasExtra(EXEC_NEED_REFRESH)
						&& intent.getBooleanExtra(EXEC_NEED_REFRESH, false)) {
					isRefurbish = true;
				}

				break;
			case MESSAGE_DETAILED_PREVIEW:
			{
				// A position of -1 means the detail screen sent none, and the result is ignored.
				int position = intent.getIntExtra("positionDetailed", -1) ;
				if (position != -1) {
					// A delete removes the entry by index; otherwise nonzero counts are copied
					// into the item, rewards through setChannels and comments through setHeight.
					if (intent.getBooleanExtra("deleteDetailed", false)) {
						messageAdapter.getDynamicList().remove(position) ;
					} else {
						int rewardsCount = intent.getIntExtra("rewards", 0) ;
						int commentCount = intent.getIntExtra("comment", 0) ;
						
						if (rewardsCount == 0 && commentCount == 0) {
							// With both counts zero, this break leaves the switch and skips
							// refresh; the superclass call after the switch still runs.
							break ;
						}
						if (rewardsCount != 0) {
							((AnimPlayer) messageAdapter.getDynamicList().get(position)).setChannels(rewardsCount);
						}
						if (commentCount != 0) {
							((AnimPlayer) messageAdapter.getDynamicList().get(position)).setHeight(commentCount);
						}
					}
					messageAdapter.refresh() ;
				}
				break ;
			}
			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	public void showError(int message_string_res) {
		mProgress.setVisibility(View.GONE);
		String errorString = getString(R.string.reload);
		// The reload text is appended after the message, and the clickable LoadMoreSpan runs from
		// MeshowUtil.localizeOffset of the full length to the end.
		SpannableString spanableInfo = new SpannableString(
				getString(message_string_res) + errorString);
		spanableInfo
				.setSpan(new LoadMoreSpan(this),
						MeshowUtil.localizeOffset(spanableInfo.length()),
						spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mErrorTxt.setText(spanableInfo);
		// LinkMovementMethod delivers taps on the span to its click handler.
		mErrorTxt.setMovementMethod(LinkMovementMethod.getInstance());

	}

	@Override
	public void onMsg(AppMessage msg) {

		switch (msg.getMessageType()) {
		// Delete result: on success, ILParam is the id of the dynamic to drop.
		case 10006003:
			int rs = msg.getRc();
			if (rs == 0) {
				int idx = msg.getILParam();
				messageAdapter.removeById(idx);
				messageAdapter.refresh();
			} else {
				MeshowUtil.showToast(UserDynamicList.this,
						R.string.delete_failed);
			}
			break;
		case 10006004:
			// A failed request comes without HParam and counts as this list's. Replies with value 1
			// (a room's) are ignored here.
			int paramValue = TextUtils.isEmpty(msg.getHParam()) ? 0 : Integer.valueOf(msg.getHParam());
			if (paramValue != 1) {
				rs = msg.getRc();
				if (rs == 0) {
					// The total page count is stored before the page data is posted to the
					// handler.
					miTotalPage = msg.getILParam();
					Message message = new Message();
					message.what = MESSAGEBOARD;
					message.obj = msg.getData();
					mHandler.sendMessage(message);
				} else if (rs == 103) {
					showError(R.string.load_fail);
				} else {
					showError(R.string.load_fail);
				}
			}
			break;
		case 10006013:
			rs = msg.getRc();
			if (rs == 0) {
				Message message = mHandler.obtainMessage();
				message.what = DYNAMIC_REWARD;
				message.obj = msg.getData();
				message.arg1 = msg.getILParam();
				// The LParam text becomes arg2; parseInt throws if that text is not numeric.
				message.arg2 = Integer.parseInt(msg.getLParam());
				mHandler.sendMessage(message);
			} else {
				MeshowUtil
						.showToast(UserDynamicList.this, R.string.hint_fail_command);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Serves both as the reward request code in onActivityResult and as the handler what code for
	 * reward replies.
	 */
	final int DYNAMIC_REWARD = 5;
	/**
	 * Set by a field initializer during construction, so it exists before onMsg can post to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new UserDynamicListHandler(this);
}
