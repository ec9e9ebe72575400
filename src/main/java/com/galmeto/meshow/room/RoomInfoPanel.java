/*
 * Drives the room info panel shown before a live broadcast: the constructor binds views, wires
 * click handlers, loads the poster and share data, and sizes the poster. refreshState reads the
 * schedule and profile from UserManager together with the clock. From these it decides whether the
 * start button is enabled, which hint it shows, and whether the notice layout or the setting entry
 * is visible. show and hide toggle visibility; hide runs two slide-out animations, and the end of
 * one of them hides the root view and notifies the PanelListener. Each listener class keeps a
 * reference back to this panel and reads its context, rootView, listener or sourceInfo fields.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;
import com.galmeto.meshow.widget.ShareLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Manage room info panel
 */
public class RoomInfoPanel {

	/**
	 * Container for the poster; the constructor resizes it to the screen width at a 4:3 ratio, and
	 * hide animates it out.
	 */
	private RelativeLayout posterLayout;
	private Button startButton;
	/**
	 * Bound to R.id.notice_time; refreshState fills it with the formatted live start time.
	 */
	private TextView dateText;
	/**
	 * Bound to R.id.notice_desc; refreshState fills it with the room description.
	 */
	private TextView timeText;
	/**
	 * Badge inside the setting entry, visible only while a live start time is set and no more than
	 * 16 minutes have passed since it.
	 */
	private TextView noticeText;
	/**
	 * Notice action button; refreshState disables it and shows the delayed label while the profile
	 * reports a delay.
	 */
	private Button actionButton;
	private Button exitButton;
	/**
	 * Hint under the start button; its text and size change in refreshState.
	 */
	private TextView hintText;

	/**
	 * Package-visible so that the listener classes can reach it and cast it to ChatRoom or
	 * Activity.
	 */
	Context context;
	/**
	 * Container passed in by the caller; every view lookup goes through it, and
	 * HideEndAnimationListener sets it GONE.
	 */
	View rootView;
	/**
	 * Holds the extra_layout view, which the constructor hides.
	 */
	private ViewGroup extraGroup;
	private ImageLoader3 imageLoader;
	private ImageCache pictureDir;
	private ScrollView scrollView;
	private ShareInfo shareData;
	private ShareLayout shareLayout;
	/**
	 * Set through setListener; onPanelShown calls it without a null check, so it must be set
	 * before show or onPanelShown runs.
	 */
	PanelListener listener;
	private boolean initialized = false;
	private boolean ready;
	/**
	 * Becomes true when hide starts and false again in show; it stops a second hide from
	 * restarting the animations and suppresses the shown callback.
	 */
	private boolean hidden;
	private Handler handler = new Handler();
	/**
	 * Read by ShowPopupListener when it opens the share popup; it is assigned only at the end of
	 * the constructor.
	 */
	WeiboShareHelper sourceInfo;
	final String tag = RoomInfoPanel.class.getSimpleName();

	/**
	 * The container must hold every view id looked up below, because findViewById returns null for
	 * an absent id and the next cast or call would then fail.
	 */
	public RoomInfoPanel(Context context, View container, WeiboShareHelper sourceInfo) {
		super();
		this.context = context;
		this.rootView = container;
		posterLayout = (RelativeLayout) rootView.findViewById(R.id.poster_layout);
		startButton = (Button) rootView.findViewById(R.id.start_live_btn);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		hintText = (TextView) rootView.findViewById(R.id.start_live_hint);
		startButton.setOnClickListener(new OpenSettingForResultListener(this));
		// Poster loader sized to 230 dp converted to pixels; its displayer and cache are set up
		// and started before updatePoster uses it.
		imageLoader = new ImageLoader(this.context, MeshowUtil.dpToPx(this.context, 230.0F));
		pictureDir = new ImageCache("picture");
		pictureDir.storage = ImageCacheFactory.create(this.context);
		imageLoader.setDisplayer(new ImageDisplayer(this.context, pictureDir));
		imageLoader.getCache().start();
		updatePoster();
		rootView.findViewById(R.id.close_btn).setOnClickListener(new CloseRoomListener(this));
		timeText = (TextView) rootView.findViewById(R.id.notice_desc);
		dateText = (TextView) rootView.findViewById(R.id.notice_time);
		actionButton = (Button) rootView.findViewById(R.id.notice_action_btn);
		exitButton = (Button) rootView.findViewById(R.id.notice_cancel_btn);
		// Tapping the notice action asks for confirmation before the start-live request is sent.
		actionButton.setOnClickListener(new StartLiveClickListener(this));

		ViewGroup settingGroup = (ViewGroup) rootView.findViewById(R.id.setting_entry);
		noticeText = (TextView) settingGroup.findViewById(R.id.setting_badge);
		// Opens the settings screen without waiting for a result.
		settingGroup.setOnClickListener(new OpenSettingNoResultListener(this));

		// The assistant_entry row uses a generic entry layout, so its icon and label are set here;
		// tapping it opens the assistant popup.
		ViewGroup shareGroup = (ViewGroup) rootView.findViewById(R.id.assistant_entry);
		((ImageView) shareGroup.findViewById(R.id.entry_icon)).setImageResource(R.drawable.ic_assistant);
		((TextView) shareGroup.findViewById(R.id.entry_text)).setText(R.string.assistant);
		shareGroup.setOnClickListener(new ShareClickListener(this));

		// This local variable is the share_entry row and hides the field of the same name. The
		// field receives extra_layout and is hidden, while the share popup listener goes on
		// share_entry.
		ViewGroup extraGroup = (ViewGroup) rootView.findViewById(R.id.share_entry);
		((ImageView) extraGroup.findViewById(R.id.entry_icon)).setImageResource(R.drawable.ic_share);
		((TextView) extraGroup.findViewById(R.id.entry_text)).setText(R.string.share);
		this.extraGroup = (ViewGroup) rootView.findViewById(R.id.extra_layout);
		this.extraGroup.setVisibility(View.GONE);
		extraGroup.setOnClickListener(new ShowPopupListener(this));

		// The exit button asks for confirmation before the notice is cancelled.
		exitButton.setOnClickListener(new StopLiveClickListener(this));

		refreshState();

		Log.i(tag, "downloadPoster Setting.getInstance().getRoomPoster() = "
				+ UserManager.getInstance().getRoomPoster());
		// A download starts only when a poster URL is set and its cache path is non-empty and not
		// yet on disk; every other case is only logged.
		if (!TextUtils.isEmpty(UserManager.getInstance().getRoomPoster()))
		{
			String localPath = MeshowUtil.cacheImageByUrl(this.context,
					UserManager.getInstance().getRoomPoster());
			if (TextUtils.isEmpty(localPath) || new File(localPath).exists())
			{
				Log.i(tag, "downloadPoster localPath = " + localPath + " , exists = "
						+ (!TextUtils.isEmpty(localPath) && new File(localPath).exists()));
			} else
			{
				new PosterDownloadTask(this)
						.execute(UserManager.getInstance().getRoomPoster());
			}
		}

		// Get share data;
		shareData = new ShareInfo();
		shareData.setType(4);
		shareData.setSuffix(UserManager.getInstance().getRoomSuffix());
		shareData.setTitle(UserManager.getInstance().getRoomPoster());
		shareData.setTargetId(UserManager.getInstance().getRoomId());
		shareData.setType(UserManager.getInstance().getRoomType());
		shareData.setContent(UserManager.getInstance().getRoomDesc());
		shareLayout = (ShareLayout) rootView.findViewById(R.id.share_layout);
		// Uses the constructor argument, because the sourceInfo field is assigned only at the end
		// of the constructor.
		shareLayout.setResultListener(sourceInfo);
		shareLayout.setShareData(shareData);
		shareLayout.setShareCallback(new ShareActionListener(this));
		refreshState();

		// adjust poster size
		LinearLayout.LayoutParams posterLayoutParams = (LinearLayout.LayoutParams) posterLayout.getLayoutParams();
		posterLayoutParams.width = this.context.getResources().getDisplayMetrics().widthPixels;
		// Integer division comes first. For example, a width of 1080 gives 1080 / 4 * 3 = 810, and
		// a width of 1082 gives 270 * 3 = 810, because the remainder is dropped.
		posterLayoutParams.height = posterLayoutParams.width / 4 * 3;
		posterLayout.setLayoutParams(posterLayoutParams);
		this.sourceInfo = sourceInfo;
	}

	/**
	 * Swaps the notice layout back to the setting entry, but only when the notice is not already
	 * GONE, and reinstalls an OpenSettingListener on the entry. refreshState calls it when no live
	 * is scheduled or the window has passed, and StopLiveConfirmListener calls it after a cancel.
	 */
	final void restoreSettingEntry() {
		View settingGroup = rootView.findViewById(R.id.notice_layout);
		if (settingGroup.getVisibility() != View.GONE) {
			rootView.findViewById(R.id.setting_entry).setVisibility(View.VISIBLE);
			settingGroup.setVisibility(View.GONE);
			rootView.findViewById(R.id.setting_entry)
					.setOnClickListener(new OpenSettingListener(this));
		}
	}

	/**
	 * The host activity has to forward its results here for them to reach the share layout.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (shareLayout != null) {
			shareLayout.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public final boolean isReady() {
		return ready;
	}

	public final void setListener(PanelListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears hidden before onPanelShown so the shown callback fires, and restores the root view
	 * and panel content that hide took away.
	 */
	public final void show() {
		hidden = false;
		rootView.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.panel_content).setVisibility(
				View.VISIBLE);
		onPanelShown();
	}

	/**
	 * Refreshes the state first, then notifies the listener unless a hide has started.
	 */
	public final void onPanelShown() {
		refreshState();
		if (!hidden) {
			listener.onPanelShown();
		}
	}

	/**
	 * Ignored while already hidden. Of the two animations, only the poster's has an end listener
	 * that finishes the hide.
	 */
	public final void hide() {
		if (!hidden) {
			hidden = true;
			final Animation bindAnim = AnimationUtils.loadAnimation(context, R.anim.panel_content_out);
			// Both durations are forced to 400 ms, so the two animations run for the same length.
			bindAnim.setDuration(400);
			final Animation translateAnim = AnimationUtils.loadAnimation(context, R.anim.poster_out);
			translateAnim.setDuration(400);
			bindAnim.setAnimationListener(new NoopAnimationListener(this));
			translateAnim.setAnimationListener(new HideEndAnimationListener(this));

			posterLayout.startAnimation(translateAnim);
			rootView.findViewById(R.id.panel_content).startAnimation(bindAnim);
		}
	}

	/**
	 * Recomputes the start button, the hint and the notice or setting entry from the live start
	 * time, the profile's live end time, the delay flag and the current clock.
	 */
	public final void refreshState() {
		// This formatter is used only for the verbose logs below.
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		LogUtil.logVerbose(tag, "mMyprofile >>> reflash isdelay > "
				+ UserManager.getInstance().getProfile().isDelayed() + " > delayTime "
				+ sFormat.format(new Date(UserManager.getInstance().getProfile().getDelayTime())));

		LogUtil.logVerbose(
				tag,
				"mMyprofile >>> reflash nextTime > "
						+ sFormat.format(new Date(UserManager.getInstance().getProfile().getNextTime()))
						+ " > liveendTime "
						+ sFormat.format(new Date(UserManager.getInstance().getProfile().getLiveEndTime())));

		// Set text font size.
		if (hintText != null) {
			// English text gets a 10 sp hint and every other language gets 13 sp.
			String language = MeshowUtil.getLanguageCode(context);
			if (language.equals(MeshowUtil.langEnglish)) {
				hintText.setTextSize(10.0f);
			} else {
				hintText.setTextSize(13.0f);
			}
		}

		// Refresh start button state.
		long startTime = UserManager.getInstance().getLiveStartTime();
		// Holds the profile's live end time, which decides the continue-live case.
		long delayTime = UserManager.getInstance().getProfile().getLiveEndTime();
		long curTime = System.currentTimeMillis();
		// The times are in ms. More than 15 minutes before startTime, the button is disabled with
		// an early hint; from 15 minutes before to 16 minutes after, it is enabled. For example,
		// with startTime 10:00 and the clock at 09:50, 10:00 − 15 min − 09:50 = −5 min, which is
		// not > 0, and 10:16 − 09:50 > 0, so starting is enabled.
		if (startTime > 0 && startTime - 15 * 60 * 1000 - curTime > 0) {
			// Too early to start the live yet.
			startButton.setEnabled(false);
			startButton.setText(context.getResources().getString(R.string.start_live));
			hintText.setText(context.getString(R.string.start_live_early_hint, 15));
		} else if (startTime > 0 && startTime - 15 * 60 * 1000 - curTime <= 0
				&& startTime + 16 * 60 * 1000 - curTime > 0) {
			startButton.setEnabled(true);
			startButton.setText(context.getResources().getString(R.string.start_live));
			hintText.setText("");
		} else {
			// Reached when no start time is set or its window has passed. For example, a live that
			// ended at 10:00 can be continued at 10:10, because 10:16 − 10:10 > 0; at 10:17 the
			// button is disabled.
			if (delayTime > 0 && delayTime + 16 * 60 * 1000 - curTime > 0) {
				startButton.setEnabled(true);
				startButton.setText(context.getResources().getString(R.string.continue_live));
				hintText.setText(context.getString(R.string.continue_live_hint, 15));
			} else {
				startButton.setEnabled(false);
				startButton.setText(context.getResources().getString(R.string.start_live));
				hintText.setText(context.getString(R.string.start_live_closed_hint, 4));
			}

		}

		// Refresh arrangement layout
		startTime = UserManager.getInstance().getLiveStartTime();
		curTime = System.currentTimeMillis();
		// A start time ≤ 0 means nothing is scheduled. Otherwise the notice stays up from any
		// moment before the start until 16 minutes after it.
		if (startTime <= 0 || curTime > startTime + 1000 * 60 * 16) {
			restoreSettingEntry();
			noticeText.setVisibility(View.GONE);
		} else {
			timeText.setText(UserManager.getInstance().getRoomDesc());
			// While the profile is delayed, the action button is disabled with a smaller delayed
			// label; otherwise it is enabled at 18.
			if (UserManager.getInstance().getProfile().isDelayed()) {
				actionButton.setEnabled(false);
				actionButton.setText(R.string.notice_delayed);
				actionButton.setTextSize(14);
			} else {
				actionButton.setEnabled(true);
				actionButton.setText(R.string.notice_action);
				actionButton.setTextSize(18);
			}

			dateText.setText(getCurrentIntervalDate());
			rootView.findViewById(R.id.notice_layout).setVisibility(View.VISIBLE);
			noticeText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the poster and loads it from the UserManager URL, or hides the image and its label
	 * when no URL is set; imageLoader must already be configured.
	 */
	public final void updatePoster() {
		if (!TextUtils.isEmpty(UserManager.getInstance().getRoomPoster())) {
			rootView.findViewById(R.id.poster_image).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.poster_label).setVisibility(
					View.VISIBLE);

			imageLoader.displayImage(UserManager.getInstance().getRoomPoster(),
					(ImageView) rootView.findViewById(R.id.poster_image));
		} else {
			rootView.findViewById(R.id.poster_image).setVisibility(View.GONE);
			rootView.findViewById(R.id.poster_label).setVisibility(View.GONE);
		}
	}

	/**
	 * Format the live start time for display; the year is shown only when it
	 * differs from the current one.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getCurrentIntervalDate() {
		Context ctx = this.context;
		long timestamp = UserManager.getInstance().getLiveStartTime();
		// A start time of 0 means none is scheduled and returns the no_live_time text.
		if (timestamp == 0) {
			return context.getResources().getString(R.string.no_live_time);
		}

		// Both years come from a Calendar in the default time zone, so the comparison follows
		// local time.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestamp);
		int prev = c.get(Calendar.YEAR);
		c.setTimeInMillis(System.currentTimeMillis());
		int curr = c.get(Calendar.YEAR);

		String pattern = "MM-dd HH:mm";
		String language = MeshowUtil.getLanguageCode(ctx);
		// English puts the day first with slashes (dd/MM HH:mm, or dd/MM/yyyy HH:mm across years).
		// Other languages use MM-dd HH:mm, or yyyy-MM-dd HH:mm across years.
		if (language.equals(MeshowUtil.langEnglish)) {
			if (prev != curr) {
				pattern = "dd/MM/yyyy HH:mm";
			} else {
				pattern = "dd/MM HH:mm";
			}
		} else {
			if (prev != curr) {
				pattern = "yyyy-MM-dd HH:mm";
			}
		}

		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(timestamp));
	}
}
