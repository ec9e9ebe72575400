/*
 * Checks with a remote endpoint whether the Alipay plugin needs an update, offers a download
 * dialog, and installs the downloaded APK. checkUpdate builds a JSON request and returns the
 * update address or null. showUpdateDialog starts a download to the shared temp APK path when the
 * user confirms. onMsg, registered on the MessageBus in the constructor, matches the finished
 * download by that path and posts what 1 to UpdateMessageHandler, which unregisters the listener,
 * closes progressDialog and launches the installer.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 支付宝插件更新类。
 * 
 */
public final class AlipayUpdater implements MessageListener {
	CustomProgressDialog progressDialog = null;
	Context context = null;
	/**
	 * Key returned by MessageBus.addListener; it is set to null once the listener is removed, so
	 * removal happens at most once.
	 */
	String requestId;

	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that creates this updater.
	 */
	private Handler handler = new UpdateMessageHandler(this);
	public AlipayUpdater(Context context) {
		this.context = context;

		requestId = MessageBus.getInstance().addListener(this);
	}

	/**
	 * isHasNewVersion only chooses the title, message and positive button text; both branches
	 * download from ulr.
	 */
	public void showUpdateDialog(Context context, String ulr, boolean isHasNewVersion) {
		String dialogTitle;
		String dialogMessage;
		int paybtn;
		if (isHasNewVersion) {
			dialogTitle = context.getResources().getString(R.string.alipay_plugin_confirm_update_hint);
			dialogMessage = context.getResources().getString(R.string.alipay_plugin_confirm_update);
			paybtn = R.string.kk_s_update;
		} else {
			dialogTitle = context.getResources().getString(R.string.alipay_plugin_confirm_download_hint);
			dialogMessage = context.getResources().getString(R.string.alipay_plugin_confirm_download);
			paybtn = R.string.kk_s_download_app;
		}
		MessageDialogBuilder builder = new MessageDialogBuilder(context);
		builder.setTitle(dialogTitle);
		builder.setMessage(dialogMessage);
		builder.setPositiveButton(paybtn, new DownloadClickListener(this, context, ulr));
		builder.setNegativeButton(context.getResources().getString(R.string.kk_cancel), new CancelDownloadListener(this));
		builder.create().show();
	}

	/**
	 * Returns updateUrl when needUpdate equals "true" in any letter case; otherwise, or on any
	 * exception such as a null response, it returns null. A plain not-needed answer also
	 * unregisters the bus listener, while an exception leaves it registered.
	 */
	public String checkUpdate(final String version) {
		JSONObject response;
		String url = null;
		try {
			response = requestUpdateInfo(version);
			String need = response.getString("needUpdate");
			if (need.equalsIgnoreCase("true")) {
				url = response.getString("updateUrl");
			} else {
				// new version
				LogUtil.logInfo("MobileSecurePayHelper", version + "is new ....");
				if (requestId != null) {
					MessageBus.getInstance().removeListener(requestId);
					requestId = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * Wraps platform, version and partner in a data object under action "update", and returns the
	 * parsed reply, or null if building or sending fails.
	 */
	private JSONObject requestUpdateInfo(final String version) {
		JSONObject result = null;
		JSONObject payload;
		try {
			payload = new JSONObject();
			payload.put("action", "update");

			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", version);
			data.put("partner", "");

			payload.put("data", data);
			result = sendRequest(payload.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	private JSONObject sendRequest(final String content) {
		JSONObject result = null;

		AlipayHttpClient http = new AlipayHttpClient(context); 
		try {
			String response = null;
			synchronized (http) {
				response = http.post(content, "https://msp.alipay.com/x.htm");
			}
			// A null or non-JSON reply throws here and ends up as a null result.
			result = new JSONObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * dismiss the dialog
	 */
	void dismissProgressDialog() {
		try {
			// progressDialog is nulled after dismissal, so repeated calls do nothing.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMsg(AppMessage msg) {
		// check download result
		if (msg.getMessageType() == 202) {
			DownloadTask task = (DownloadTask) msg.getData();
			// Only downloads written to AppPaths.tempApkPath are handled, so other downloads on
			// the bus are ignored; an rc of 0 takes the install path and any other value shows a
			// failure toast.
			if ((task != null) && task.getPath().equals(AppPaths.tempApkPath)) {
				if (msg.getRc() == 0) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} else

				{
					MeshowUtil.showToast(context, R.string.alipay_plugin_download_failed);
				}
			}
		}
	}
}
