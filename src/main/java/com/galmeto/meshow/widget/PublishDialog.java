package com.galmeto.meshow.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.dynamic.UserDynamicNew;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.io.File;

/**
 * The "publish" sheet: a grid of options (camera photo, album photo, go live, video plugin) in a
 * dialog at the bottom. A photo taken or picked comes back through handleActivityResult and
 * opens the new-dynamic screen with it. The video plugin is downloaded with the system download
 * manager; its progress is polled by {@link DownloadProgressHandler} (message 1).
 */
public class PublishDialog {
	static final int REQUEST_CAMERA = 3023;
	static final int REQUEST_GALLERY = 3021;
	final String tag = "PublishDialog";
	final Activity context;
	final DownloadProgressHandler handler = new DownloadProgressHandler(this);
	final DownloadManager downloadManager;
	PublishOptionAdapter progressAdapter;
	Dialog dialog;
	private Object adapter;
	private File cameraFile;

	public PublishDialog(Activity context) {
		this.context = context;
		downloadManager = (DownloadManager) context.getSystemService(Activity.DOWNLOAD_SERVICE);
	}

	/** The list of the screen that opened the dialog. */
	public void setAdapter(Object adapter) {
		this.adapter = adapter;
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void show() {
		if (isShowing()) return;
		progressAdapter = new PublishOptionAdapter(this, context);
		GridView grid = new GridView(context);
		grid.setNumColumns(3);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(progressAdapter);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new CancelClickListener(this));
		root.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new PublishDialogDismissListener(this));
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) dialog.dismiss();
	}

	/** Option one: take a photo with the camera into the camera folder. */
	void takePhoto() {
		File dir = new File(AppPaths.storageRoot, "DCIM/Camera");
		dir.mkdirs();
		cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		start(intent, REQUEST_CAMERA);
	}

	/** Option two: pick a photo from the album. */
	void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		start(intent, REQUEST_GALLERY);
	}

	private void start(Intent intent, int requestCode) {
		try {
			context.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			MeshowUtil.showToast(context, R.string.image_not_found);
		}
	}

	/** A photo from the camera or the album opens the new-dynamic screen with it. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) return;
		String path = null;
		if (requestCode == REQUEST_CAMERA && cameraFile != null) {
			path = cameraFile.getAbsolutePath();
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			path = MeshowUtil.getFilePathFromUri(context, data.getData());
			if (path == null) MeshowUtil.showToast(context, R.string.image_not_found);
		}
		if (path != null) {
			Intent intent = new Intent(context, UserDynamicNew.class);
			intent.putExtra("imgpath", path);
			context.startActivity(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}

	/** Is an app installed that answers the plugin's "galmeto.pickvideo" action? */
	public boolean isPluginInstalled() {
		return !context.getPackageManager().queryIntentActivities(new Intent("galmeto.pickvideo"), 0).isEmpty();
	}

	/** Asks whether to download the plugin; yes starts the download (DownloadClickListener). */
	void startDownload() {
		Dialog ask = new Dialog(context);
		ask.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(R.string.plugin_download_title);
		int pad = (int) (16 * AppPaths.density);
		text.setPadding(pad, pad, pad, pad);
		root.addView(text);
		LinearLayout buttons = new LinearLayout(context);
		Button no = new Button(context);
		no.setText(android.R.string.cancel);
		no.setOnClickListener(new DialogDismissClickListener(this, ask));
		Button yes = new Button(context);
		yes.setText(android.R.string.ok);
		yes.setOnClickListener(new DownloadClickListener(this, ask));
		buttons.addView(no, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(yes, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		ask.setContentView(root);
		ask.show();
	}

	/** The plugin is downloaded: install it. */
	void startPublish() {
		File apk = new File(AppPaths.pluginsDir, "xiaoying.apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MeshowUtil.showToast(context, R.string.plugin_download_failed);
		}
	}

	/** The download manager's status of a download, 0 when it is unknown. */
	int getDownloadStatus(long id) {
		Cursor c = query(id);
		if (c == null) return 0;
		try {
			return c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
		} finally {
			c.close();
		}
	}

	/** The percent done of a download (0 to 100). */
	int getDownloadPercent(long id) {
		Cursor c = query(id);
		if (c == null) return 0;
		try {
			if (!c.moveToFirst()) return 0;
			long done = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			return total > 0 ? (int) (done * 100 / total) : 0;
		} finally {
			c.close();
		}
	}

	private Cursor query(long id) {
		try {
			return downloadManager == null ? null : downloadManager.query(new DownloadManager.Query().setFilterById(id));
		} catch (Exception e) {
			return null;
		}
	}
}
