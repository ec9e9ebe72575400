/*
 * Uploads a picture for a screen through one shared instance, shows byte progress on whatever
 * widget the task holds, and hands the resulting PhotoInfo to the calling screen's handler when
 * the upload finishes. upload stores the task and its context, then starts a request with this
 * object as listener, so the three callbacks read that stored task and context. A later upload
 * call replaces both. uploadWithCallback sends events to a caller-supplied listener instead and
 * updates only the task.
 */
package com.galmeto.meshow.transfer;

import com.galmeto.meshow.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.dynamic.UserDynamicNew;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.upyun.UploadListener;
import com.galmeto.upyun.UploadRequest;

import org.json.JSONObject;

public final class PhotoUploadCallback implements UploadListener {

	/**
	 * Created lazily by getInstance on first use and never reset, so task, view and context stay
	 * in place between uploads.
	 */
	private static PhotoUploadCallback instance = null;

	private UploadTask task = null;

	public static PhotoUploadCallback getInstance() {
		if (instance == null) {
			instance = new PhotoUploadCallback();
		}
		return instance;
	}

	private Object view;

	private Context context;

	public final void upload(UploadTask task) {

		this.task = task;
		this.context = this.task.getContext();
		// The channel id is boxed from UserManager's value, and the task's type and file path
		// select what to upload; progress, success and failure then arrive on this object.
		UploadRequest uploadRequest = new UploadRequest(UserManager.getInstance().getUserId(),
				Integer.valueOf(UserManager.getInstance().getChannelId()), task.getType(),
				UserManager.getInstance().getToken());
		uploadRequest.requestUpload(this, task.getUrl());
	}

	public final void uploadWithCallback(UploadTask task, UploadListener callback,
			long time) {

		// context keeps whatever an earlier upload call stored, and time is passed to the request
		// unchanged.
		this.task = task;
		UploadRequest uploadRequest = new UploadRequest(UserManager.getInstance().getUserId(),
				Integer.valueOf(UserManager.getInstance().getChannelId()), task.getType(),
				UserManager.getInstance().getToken());
		uploadRequest.requestUploadWithTime(callback,
				task.getUrl(), time);
	}

	@Override
	public void onProgress(int current, int total, JSONObject response) {
		int mPercent;
		// Float division keeps the fraction: 512 of 2048 bytes gives 0.25 * 100 = 25.
		mPercent = (int) ((float) current / total * 100.0F);
		LogUtil.logDebug("position", "------------>>mPercent" + mPercent);
		if (task != null && task.getView() != null) {
			view = task.getView();
			if (view != null) {

				// Each widget type is updated in its own way; any other view is only logged.
				if (view instanceof TextView) {
					if (this.context != null)
						((TextView) view).setText(this.context
								.getString(R.string.upload_progress)
								+ mPercent + "%");
				} else if (view instanceof ProgressBar) {
					((ProgressBar) view).setProgress(mPercent);
				} else if (view instanceof ProgressDialog) {
					// Only values strictly between 0 and 100 reach the dialog, so a callback at 0
					// or at 100 leaves it unchanged.
					if (mPercent > 0 && mPercent < 100) {
						((ProgressDialog) view).setProgress(mPercent);
					}
				} else {
					LogUtil.logVerbose("", "==>illegal View");
				}
			}
		}

	}

	@Override
	public void onSuccess(JSONObject response) {
		LogUtil.logDebug("onSuccess", "------------>>onSuccess" + response);
		try {
			// Starts at -1 so that a null response, or one without TagCode, falls through to the
			// failure toast; only 0 counts as success.
			int tagCode = -1;
			if (response != null) {
				if (response.has("TagCode")) {
					tagCode = response.getInt("TagCode");
				}
			}
			if (tagCode == 0) {
				// Absent fields keep these defaults, so the PhotoInfo may carry empty URLs and id
				// 0.
				String url = "";
				String thumbUrl = "";
				int pictureId = 0;
				if (response.has("url")) {
					url = response.getString("url");
				}
				if (response.has("thumbUrl")) {
					thumbUrl = response.getString("thumbUrl");
				}
				if (response.has("pictureId")) {
					pictureId = response.getInt("pictureId");
				}
				PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setPhotoId(pictureId);
				photoInfo.setPhotoUrl(url);
				photoInfo.setThumbUrl(thumbUrl);
				// The result goes as Message.obj to the handler of whichever of the four known
				// screens the context is; any other context receives nothing.
				if (this.context != null) {
					if (this.context instanceof UserNameCard) {
						Message message = new Message();
						message.obj = photoInfo;
						((UserNameCard) this.context).myHandler
								.sendMessage(message);
					} else if (this.context instanceof NameCard) {
						Message message = new Message();
						message.obj = photoInfo;
						((NameCard) this.context).myHandler
								.sendMessage(message);
					} else if (this.context instanceof UserDynamicNew) {
						Message message = new Message();
						message.obj = photoInfo;
						((UserDynamicNew) this.context).myHandler
								.sendMessage(message);
					} else if (this.context instanceof MyNameCardEdit) {
						Message message = new Message();
						message.obj = photoInfo;
						((MyNameCardEdit) this.context).myHandler
								.sendMessage(message);
					}
				}
			} else {
				if (this.context != null) {
					Toast.makeText(this.context, R.string.upload_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		LogUtil.logDebug("onFailure", "------------>>onFailure" + error);
		if (this.context != null) {
			Toast.makeText(this.context, R.string.upload_failed,
					Toast.LENGTH_SHORT).show();
		}

	}

}
