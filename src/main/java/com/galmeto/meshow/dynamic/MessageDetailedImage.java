/*
 * Shows one dynamic with its comments and runs the comment, reward, share and delete actions for
 * it. onCreate reads the dynamic from the intent, builds the reward wheel labels, wires the views
 * and listeners in initViews, and sends the first rewarder and comment requests; after that the
 * adapter pages further comments itself. Server replies reach onMsg through the MessageBus
 * registration. onMsg forwards comment pages, rewarders and reward results to mHandler as codes 3,
 * 4 and 5, handles a successful comment by clearing the inputs and posting code 2, and finishes on
 * a successful delete. The package-visible fields are read and written by the separate listener
 * classes of this package, and onDestroy removes the registration and releases the player, the
 * emoji view and the adapter.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.room.RoomEmoView;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.room.poplayout.SharePopLayout;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of one dynamic (extra "userDynamic", an AnimPlayer; "positionDetailed" is its row in
 * the caller's list, "comment" opens the comment box at once): the dynamic on top, then its
 * comments in pages of 20 (DynamicCommentAdapter), a comment/reply bar with emoji, reward with the wheel
 * picker, the first four rewarders (all twenty in RewardTop20Activity), share and delete. The
 * result returns the new reward and comment totals.
 */
public class MessageDetailedImage extends Activity implements MessageListener {

	/** Reply mode of the input bar (set by the reply listeners of the adapter). */
	static boolean inReplyMode = false;

	AnimPlayer userDynamic;
	/**
	 * Stays -1 when the caller passes no "positionDetailed" extra.
	 */
	int positionDetailed = -1;
	/**
	 * Seeded in onCreate from getChannels; also shown, grouped, in the reward count of the top
	 * row.
	 */
	int currentRewards;
	/**
	 * Seeded in onCreate from getHeight, and used as the fallback when a reward reply carries no
	 * comment total.
	 */
	int currentComment;
	int rewarding;
	String commitContentTemp = "";

	DynamicCommentAdapter mAdapter;
	ResponseDispatcher taskManager = new ResponseDispatcher();
	Handler mHandler = new MessageDetailedImageHandler(this);
	/**
	 * The key returned by addListener; onDestroy needs it to unregister, and nulls it so the
	 * removal runs only once.
	 */
	private String msgCallBack;

	RelativeLayout dynamic_detail;
	View imageView;
	ListView mListView;
	EditText mInputEdit;
	EditText mInputEditCommit;
	Button mSubmit;
	RoomEmoView mEmoView;
	DynamicEmoManager mEmoMgr;
	View toastitem;
	DynamicViewHolder topItem;
	AudioPlayer audioPlayer;
	AnimationDrawable audioVolumeDrawable;
	ImageView mediaPlayStatus;
	private LinearLayout rewardUsers;
	PopLayoutController mRoomPoper;
	private WeiboShareHelper weiboHelper;
	private ImageLoader imageLoader;

	/** The first four rewarders (UserProfile), shown under the dynamic. */
	List mDynamicRewardsList = new ArrayList();

	/**
	 * Raw reward amounts; the confirm step parses the entry at the wheel's index, so count and
	 * right[0] must keep the same order.
	 */
	String[] count;
	/**
	 * A single empty entry for the first wheel, which the picker hides.
	 */
	String[] left;
	String[][] right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		userDynamic = (AnimPlayer) intent.getSerializableExtra("userDynamic");
		positionDetailed = intent.getIntExtra("positionDetailed", -1);
		// Finishing here skips setContentView, the bus registration and initViews, so onDestroy
		// depends on its null checks of msgCallBack, mRoomPoper, mEmoView, mAdapter and
		// audioPlayer.
		if (userDynamic == null) {
			finish();
			return;
		}
		currentRewards = userDynamic.getChannels();
		currentComment = userDynamic.getHeight();
		setContentView(R.layout.message_detailed_image);
		msgCallBack = MessageBus.getInstance().addListener(this);
		weiboHelper = new WeiboShareHelper(this, savedInstanceState);
		imageLoader = new ImageLoader(this, 0, 0);
		mEmoMgr = new DynamicEmoManager(this);

		// one wheel column: "♥xN  description" per reward amount, the first wheel is hidden
		count = UserManager.getInstance().getRewardCounts();
		// names must hold at least count.length entries, or the loop below throws
		// ArrayIndexOutOfBoundsException.
		String[] names = UserManager.getInstance().getRewardDescriptions();
		left = new String[] { "" };
		right = new String[1][count.length];
		for (int i = 0; i < count.length; i++) {
			// Example: count {"1", "5"} makes right[0][1] the heart, "x5", two spaces, then
			// names[1].
			right[0][i] = "\u2665x" + count[i] + "  " + names[i];
		}
		initViews();
		// This must come after initViews, which is where mInputEditCommit is looked up.
		if (intent.getBooleanExtra("comment", false)) {
			mInputEditCommit.requestFocus();
			MeshowUtil.toggleKeyboard(this);
		}
		getRewardsTop4ListAndCommentsList();
	}

	private void initViews() {
		dynamic_detail = (RelativeLayout) findViewById(R.id.dynamic_detail);
		findViewById(R.id.left_bt).setOnClickListener(new ReturnResultListener(this));
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_discovery_dynamic);
		findViewById(R.id.right_bt).setOnClickListener(new DynamicDetailClickListener(this));
		mListView = (ListView) findViewById(R.id.list);
		mInputEditCommit = (EditText) findViewById(R.id.comment_edit);
		mInputEdit = (EditText) findViewById(R.id.reply_edit);
		mSubmit = (Button) findViewById(R.id.submit);
		mEmoView = (RoomEmoView) findViewById(R.id.emo_view);
		toastitem = findViewById(R.id.toast_item);
		toastitem.setVisibility(View.GONE);
		mEmoView.hide();
		mEmoView.setSelectListener(new EmojiInsertListener(this));
		findViewById(R.id.emo_toggle).setOnClickListener(new EmoToggleClickListener(this));
		// The reply box stays hidden until reply mode, so the comment box is the one the user sees
		// first.
		mInputEdit.setVisibility(View.GONE);
		mInputEdit.setOnTouchListener(new HideEmoOnTouchListener(this));
		mInputEditCommit.setOnTouchListener(new LoginCheckTouchListener(this));
		mInputEditCommit.addTextChangedListener(new CommentTextWatcher(this));
		mSubmit.setText(R.string.comment);
		mSubmit.setOnClickListener(new SubmitCommentClickListener(this));
		mListView.setOnTouchListener(new ResetInputTouchListener(this));
		mRoomPoper = new PopLayoutController(dynamic_detail);
		mRoomPoper.setDismissListener(new PopupDismissListener(this));

		mAdapter = new DynamicCommentAdapter(this, userDynamic, mInputEdit, mSubmit, mInputEditCommit);
		// The top view is set before setAdapter, so the first bind of row 0 already returns it
		// instead of the adapter's empty default layout.
		mAdapter.setPlaceholderLayout(initTopItem());
		mListView.setAdapter(mAdapter);
	}

	/** The dynamic itself, row 0 of the comment list. */
	private RelativeLayout initTopItem() {
		// It is inflated without a parent because the adapter hands it back as row 0.
		RelativeLayout top = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.message_detailed_top, null);
		topItem = new DynamicViewHolder(this);
		topItem.photoView = (RoundAngleImageView) top.findViewById(R.id.avatar);
		topItem.titleView = (TextView) top.findViewById(R.id.name);
		topItem.badgeView = (ImageView) top.findViewById(R.id.a_lv);
		topItem.iconView = (ImageView) top.findViewById(R.id.r_lv);
		topItem.timeView = (TextView) top.findViewById(R.id.time);
		topItem.contentText = (TextView) top.findViewById(R.id.text);
		topItem.coverView = (ImageView) top.findViewById(R.id.image);
		topItem.mediaContainer = (FrameLayout) top.findViewById(R.id.media);
		topItem.playIcon = (ImageView) top.findViewById(R.id.media_icon);
		topItem.durationText = (TextView) top.findViewById(R.id.media_length);
		topItem.rewardsText = (TextView) top.findViewById(R.id.reward_num);
		rewardUsers = (LinearLayout) top.findViewById(R.id.reward_users);

		topItem.photoView.setOnClickListener(new UserCardClickListener(this));
		topItem.titleView.setText(userDynamic.getUrl());
		// Without an album URL the avatar keeps the image from the layout.
		if (!TextUtils.isEmpty(userDynamic.getAlbum())) {
			imageLoader.loadImage(userDynamic.getAlbum(), R.drawable.maopao_head_default, topItem.photoView);
		}
		topItem.badgeView.setImageResource(MeshowUtil.getStarLevelResId(userDynamic.getType()));
		topItem.iconView.setImageResource(MeshowUtil.getRichLevelResId(userDynamic.getBitrate()));
		// A time of 0 leaves the time text as the layout has it.
		if (userDynamic.getTimeMs() != 0) {
			topItem.timeView.setText(MeshowUtil.formatDateTime(this, userDynamic.getTimeMs()));
		}
		SessionInfo owner = new SessionInfo();
		owner.setName(userDynamic.getUrl());
		// The owner's name goes into the session given to the renderer, in the same way the
		// adapter does for its comment rows.
		new RichTextRenderer(this, mEmoMgr, owner).bindRichText(topItem.contentText, userDynamic.getRoomName());
		topItem.rewardsText.setText(MeshowUtil.formatGroupedNumber((long) currentRewards));
		top.findViewById(R.id.reward).setOnClickListener(new RewardClickListener(this));
		top.findViewById(R.id.reward_top).setOnClickListener(new RewardTopClickListener(this));

		// picture (levels 0, 1 and 3), audio (2 and 4), video (3) as the feed shows them
		String picture = userDynamic.getKey() != null ? userDynamic.getKey() : userDynamic.getLabel();
		int level = userDynamic.getLevel();
		if (picture != null && level != 2 && level != 4) {
			imageLoader.loadImage(picture, R.drawable.kk_image_loading, topItem.coverView);
			// Level 3 opens the video in the system player; levels 0 and 1 open the photo.
			topItem.coverView.setOnClickListener(level == 3 ? new PlayVideoListener() : new OpenPhotoClickListener(this));
		} else {
			topItem.coverView.setVisibility(View.GONE);
		}
		if (level == 2 || level == 4) {
			// The player exists only for levels 2 and 4, which is why onPause and onDestroy check
			// it for null.
			audioPlayer = new AudioPlayer(userDynamic.getSummary());
			audioPlayer.setListener(new PlaybackListener(this));
			topItem.durationText.setText(MeshowUtil.formatSecondsToMinute(userDynamic.getDuration()));
			if (level == 4) {
				mediaPlayStatus = topItem.playIcon;
				mediaPlayStatus.setImageResource(R.drawable.play);
				topItem.mediaContainer.setOnClickListener(new MediaPlayClickListener(this));
			} else {
				// The cast needs the resource to be an animation-list, or it throws
				// ClassCastException.
				audioVolumeDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.kk_room_chat_voice_animation_paly);
				topItem.playIcon.setImageDrawable(audioVolumeDrawable);
				topItem.mediaContainer.setOnClickListener(new AudioToggleListener(this));
			}
		} else {
			topItem.mediaContainer.setVisibility(View.GONE);
		}
		return top;
	}

	/** A video dynamic plays in the system player, as in the feed. */
	private final class PlayVideoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// With an empty summary the tap does nothing, since there is no URI to open.
			if (!TextUtils.isEmpty(userDynamic.getSummary())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(userDynamic.getSummary()), "video/*");
				startActivity(intent);
			}
		}
	}

	/** The first four rewarders and the comments from the start. */
	final void getRewardsTop4ListAndCommentsList() {
		// Both requests are sent independently. The comment request starts at 0, so its reply asks
		// for a fresh list.
		ServerTask task = HttpManager.getInstance().requestDynamicTop(userDynamic.getCount());
		if (task != null) {
			taskManager.addCallback(task);
		}
		task = HttpManager.getInstance().requestCommentList(userDynamic.getCount(), 0);
		if (task != null) {
			taskManager.addCallback(task);
		}
	}

	/** Shows the given rewarders' avatars under the dynamic. */
	final void setRewards(List rewards) {
		rewardUsers.removeAllViews();
		// 32 dp in pixels; for example, density 2.0 gives 64 px per avatar.
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		// The loop stops at four avatars or at the end of the list, and a null list leaves the row
		// empty after the clear above.
		for (int i = 0; rewards != null && i < rewards.size() && i < 4; i++) {
			UserProfile user = (UserProfile) rewards.get(i);
			RoundAngleImageView avatar = new RoundAngleImageView(this);
			avatar.setImageResource(R.drawable.maopao_head_default);
			if (!TextUtils.isEmpty(user.getAvatar())) {
				imageLoader.loadImage(user.getAvatar(), R.drawable.maopao_head_default, avatar);
			}
			rewardUsers.addView(avatar, new LinearLayout.LayoutParams(size, size));
		}
	}

	/** The pop of the title's right button: share, and delete for the owner. */
	final void dynamicDetailPop() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.addItem(R.string.share, new SharePopClickListener(this, dialog));
		// Delete is offered only when the dynamic's room id equals the logged-in user id.
		if (userDynamic.getRoomId() == UserManager.getInstance().getUserId()) {
			dialog.addItem(R.string.kk_photo_operation_delete, R.color.kk_remove_red_tip,
					new ReportDialogClickListener(this, dialog));
		}
		dialog.show();
	}

	final void showSharePop() {
		SessionInfo owner = new SessionInfo();
		owner.setRoomId(userDynamic.getRoomId());
		owner.setName(userDynamic.getUrl());
		// a dim cover under the pop, taken away again by PopupDismissListener
		imageView = new View(this);
		imageView.setBackgroundColor(0x80000000);
		// Added as the last child, the cover is drawn above the rest of the layout until the
		// dismiss listener takes it away.
		dynamic_detail.addView(imageView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mRoomPoper.showLayout(new SharePopLayout(this, owner, userDynamic, weiboHelper));
		mRoomPoper.showAtGravity(Gravity.BOTTOM);
		mRoomPoper.showAtDefault();
	}

	/** A guest touching the comment box is asked to log in. */
	final void showRegLayout() {
		MeshowUtil.openUserLogin(this);
	}

	final void gotoLoginActivity() {
		try {
			// The class is looked up by name; if the lookup or the start fails, the trace is
			// printed and no screen opens.
			startActivity(new Intent(this, Class.forName("com.galmeto.meshow.account.UserLogin")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void moneyNotEnough() {
		MessageDialogBuilder dialog = new MessageDialogBuilder(this);
		dialog.setTitle(getString(R.string.dialog_title))
				.setMessage(getString(R.string.money_not_enough))
				.setPositiveButton(R.string.recharge, new GotoPaymentListener(this))
				.setNegativeButton(R.string.cancel, null);
		dialog.setOnCancelListener(new NoOpCancelListener(this));
		dialog.create().show();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same listener as the title's left button, so both exits leave the
		// screen the same way.
		new ReturnResultListener(this).onClick(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped, not paused, so playing again after resuming starts the player anew.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgCallBack != null) {
			MessageBus.getInstance().removeListener(msgCallBack);
			msgCallBack = null;
		}
		taskManager.startDispatch();
		// Passing null removes every pending callback and message, so no queued result touches
		// views after destruction.
		mHandler.removeCallbacksAndMessages(null);
		if (mRoomPoper != null && mRoomPoper.isShowing()) {
			mRoomPoper.dismiss();
		}
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		if (mEmoView != null) {
			mEmoView.release();
		}
		if (mAdapter != null) {
			// release nulls the adapter's context and image loader, so it runs after the other
			// steps here.
			mAdapter.release();
		}
		// The flag is static and outlives this instance, so it is reset here and the next detail
		// screen starts out of reply mode.
		inReplyMode = false;
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		case 10006007: // a page of comments; HParam is its start (0 = fresh list)
			// parseInt throws if HParam is not numeric. On a failure, or when HParam is missing,
			// the adapter gets an empty page, which sets its no-more state for the load-more row.
			if (msg.getRc() == 0 && msg.getHParam() != null) {
				mHandler.sendMessage(mHandler.obtainMessage(3, msg.getILParam(),
						Integer.parseInt(msg.getHParam()), msg.getData()));
			} else if (mAdapter != null) {
				mAdapter.appendDynamics(null);
			}
			break;
		case 10006015: // rewarders, most first
			if (msg.getRc() == 0 && msg.getData() != null) {
				List list = (List) msg.getData();
				// The sublist is copied into a new list of at most four. For example, 7 rewarders
				// keep the first 4, and 2 keep both.
				mDynamicRewardsList = new ArrayList(list.subList(0, Math.min(4, list.size())));
				mHandler.sendEmptyMessage(4);
			}
			break;
		case 10006005: // comment or reply sent
			// The toast item is hidden whatever the result.
			toastitem.setVisibility(View.GONE);
			if (msg.getRc() == 0) {
				mInputEditCommit.setText("");
				mInputEdit.setText("");
				commitContentTemp = "";
				// The cancel listener is called directly so that the input bar goes back to
				// comment mode, as if the user had cancelled.
				new CancelCommentClickListener(this).onClick(mSubmit);
				mSubmit.setText(R.string.comment);
				mHandler.sendEmptyMessage(2);
			} else {
				MeshowUtil.showToast(this, R.string.hint_fail_command);
			}
			break;
		case 10006013: { // reward; data[1] is the news rewarded
			// Data that is not a long[] skips the id check below, and the reply is handled as if
			// it were for this dynamic.
			long[] param = msg.getData() instanceof long[] ? (long[]) msg.getData() : null;
			// Example: param {x, other id} stops here, so replies for another dynamic do not
			// change these totals.
			if (param != null && param.length > 1 && param[1] != userDynamic.getCount()) {
				break;
			}
			if (msg.getRc() == 0) {
				// When LParam is missing, the current comment total is passed on unchanged.
				int comments = msg.getLParam() != null ? Integer.parseInt(msg.getLParam()) : currentComment;
				mHandler.sendMessage(mHandler.obtainMessage(5, msg.getILParam(), comments));
			} else {
				MeshowUtil.showToast(this, R.string.kk_dynamic_reward_failed);
			}
			break;
		}
		case 10006003: // deleted: the lists below take the item out on this same message, so no result is returned
			if (msg.getRc() == 0) {
				UserManager.getInstance().setDynamicChanged(true);
				finish();
			} else {
				MeshowUtil.showToast(this, R.string.kk_news_deltet_fail);
			}
			break;
		default:
			break;
		}
	}
}
