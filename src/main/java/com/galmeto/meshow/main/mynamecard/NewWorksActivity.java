/*
 * Lets the user pick a local video and give it a title as a new work. onActivityResult resolves
 * the picked video to a file path, checks its suffix and duration, then shows it in VideoPlayView,
 * keeps its path and a thumbnail path, and restyles the add area. The send text in the title bar
 * is enabled only when checkSendAble finds both a video path and a non-empty title. One click
 * listener serves both the send text and the add area.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.dynamic.VideoPlayView;
import com.galmeto.meshow.util.MeshowUtil;

public class NewWorksActivity extends Activity {
	/**
	 * Video length in whole seconds. Any pick that passes the suffix check sets it, even one later
	 * rejected for length; 2500 ms becomes 2.
	 */
	int time = 2;
	String picPath;
	String videoPaths;
	public static final String WORKSINFO = "worksInfo";
	private static final int SELECT_VIDEO = 41;
	/**
	 * Upper limit of 600000 ms, which is ten minutes; the minimum below is 2000 ms.
	 */
	private static final int VIDEO_DURATION_LIMIT = 600 * 1000;
	private static final int VIDEO_DURATION_MIN = 2 * 1000;
	View works_add;
	ImageView works_icon;
	TextView add_bnt;
	TextView right;
	EditText works_title;
	VideoPlayView videoPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_works);
		initViews();
	}

	/**
	 * This field initializer runs when the activity object is built, before onCreate, so the
	 * listener already exists when initViews attaches it.
	 */
	private View.OnClickListener worksSend = new WorksClickListener(NewWorksActivity.this);

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.new_works_title);
		findViewById(R.id.title_extra_view).setVisibility(View.GONE);
		right = (TextView) findViewById(R.id.title_right_text);
		right.setVisibility(View.VISIBLE);
		right.setText(getString(R.string.send));
		right.setOnClickListener(worksSend);

		ImageView titleClose = (ImageView) findViewById(R.id.title_close);

		titleClose.setOnClickListener(new CloseListener(NewWorksActivity.this));

		works_icon = (ImageView) findViewById(R.id.works_icon);
		add_bnt = (TextView) findViewById(R.id.add_button);
		works_title = (EditText) findViewById(R.id.works_title);
		works_add = findViewById(R.id.works_add);

		videoPlay = (VideoPlayView) findViewById(R.id.video_play);
		videoPlay.setVisibility(View.GONE);
		works_add.setOnClickListener(worksSend);

		// Starts disabled, since no video has been picked yet.
		right.setEnabled(checkSendAble());

		works_title.addTextChangedListener(new WorksTextWatcher(NewWorksActivity.this));

	}

	final boolean checkSendAble() {
		// Only emptiness is tested, so a title of spaces counts as filled.
		if (TextUtils.isEmpty(videoPaths) || (TextUtils.isEmpty(works_title.getText().toString()))) {
			Log.i("new", "false");
			return false;
		} else {
			Log.i("new", "true");
			return true;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes, and cancelled picks, are ignored.
		if (resultCode == RESULT_OK && requestCode == SELECT_VIDEO) {
			if (data == null) {
				MeshowUtil.showToast(this, R.string.get_file_failed);
				return;
			} else {
				Uri selectedVideo = data.getData();
				Log.i("", "videoResult data.getData() = " + data.getData());
				String pathVideo = MeshowUtil.getVideoPathFromUri(this, selectedVideo);

				Log.i("", "videoResult pathVideo = " + pathVideo);
				if (pathVideo == null) {
					MeshowUtil.showToast(this, R.string.get_file_failed);
					return;
				}
				// The suffix is compared case-sensitively, so ".MP4" is rejected. A path without a dot
				// has no suffix and is rejected too.
				final int dot = pathVideo.lastIndexOf(".");
				final String suffix = dot < 0 ? "" : pathVideo.substring(dot, pathVideo.length());
				if (!suffix.equals(".mp4") && !suffix.equals(".3gp") && !suffix.equals(".m4v")) {
					MeshowUtil.showToast(this, R.string.unsupported_video_format);
					return;
				}

				Uri uriPath = MeshowUtil.getVideoUriByPath(this, pathVideo);
				int duration = MeshowUtil.getVideoDuration(this, uriPath);
				Log.i("", "videoResult duration = " + duration);
				// Integer division truncates, so 1999 ms gives 1.
				time = duration / 1000;

				if (duration > VIDEO_DURATION_LIMIT) {
					MeshowUtil.showToast(this, R.string.video_too_long);
					return;
				}
				// .m4v files are exempt from the minimum: a 1500 ms .m4v passes while a 1500 ms
				// .mp4 is rejected.
				if (duration < VIDEO_DURATION_MIN && !suffix.equals(".m4v")) {
					MeshowUtil.showToast(this, R.string.video_too_short);
					return;
				}
				videoPlay.setVisibility(View.VISIBLE);
				// The player height is set to the screen's short side.
				videoPlay.getLayoutParams().height = AppPaths.screenShortSide;
				videoPlay.setupDisplay(getWindowManager().getDefaultDisplay());
				videoPlay.setVideoPath(pathVideo);
				videoPaths = pathVideo;
				// 获取本地缓存的video 缩略图
				picPath = MeshowUtil.getVideoThumbnailPath(this, pathVideo);
				// When no cached thumbnail path exists, a thumbnail is generated from the video
				// file.
				if (picPath == null || picPath.equalsIgnoreCase("")) {
					picPath = MeshowUtil.saveVideoThumbnail(pathVideo);
				}
				LinearLayout.LayoutParams mVideoTextParams = (LinearLayout.LayoutParams) works_add.getLayoutParams();
				mVideoTextParams.topMargin = 0;
				add_bnt.setTextColor(getResources().getColor(R.color.works_added_text));
				add_bnt.setText(R.string.video_added);
				works_icon.setImageResource(R.drawable.works_added_icon);
				// Re-checked now that videoPaths is set; the send text stays disabled if the title
				// is still empty.
				right.setEnabled(checkSendAble());
			}
		}
	}

}
