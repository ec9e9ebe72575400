/*
 * Sends picture messages one at a time: each is compressed or taken as given, queued in
 * pendingMessages and uploaded through PhotoUploadCallback, with this object receiving the result
 * as its UploadListener. sendingMessage tracks the single upload in flight; success and failure
 * both clear it and start the next queued item before handling the finished one. On success the
 * returned domain and url become the message content plus a thumbnail extra; on failure the item's
 * status becomes 3 through the ChatTimerRegistry and its timer is cancelled. The listener must be
 * set before sendImage does anything.
 */
package com.galmeto.meshow.chat.manager;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.transfer.PhotoUploadCallback;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.util.ImageUtil;
import com.galmeto.meshow.util.LoadResult;
import com.galmeto.meshow.util.LoadStatus;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.upyun.UploadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessageSender implements UploadListener {

	private final String tag = ImageMessageSender.class.getName();
	private List pendingMessages;
	private Context context;
	private ChatTimerRegistry timers;
	private ChatTextItem sendingMessage;
	private ImageMessageListener listener;
	
	public ImageMessageSender(Context context, ChatTimerRegistry registry) {
		pendingMessages = new ArrayList();
		this.context = context;
		this.timers = registry;
	}
	
	public final synchronized void sendImage(String path) {
		// Nothing happens without a path or a listener, since every later step reports through the
		// listener.
		if (TextUtils.isEmpty(path) || listener == null) {
			return;
		}
		
		Rect rect = ImageUtil.getImageBounds(path);
		if (rect == null) {
			listener.onInitFailed(null);
			return;
		}

		// The image bounds are passed as the size, and a null message from the listener aborts the
		// send.
		ChatTextItem message = listener.onCreateBitmapMessage("", "", rect.bottom, rect.right);
		if (message == null) {
			return;
		} 
		// Compression is bounded by the screen's long and short sides; on failure the message is
		// marked failed and never queued.
		LoadResult result = ImageUtil.compressFileToSize(path, AppPaths.screenLongSide, AppPaths.screenShortSide);
		if (result.status == LoadStatus.SUCCESS) {
			message.setPath(result.name);
			listener.onReflashList(message);
			pendingMessages.add(message);
			listener.onUpdateBitmapMessage(message);
			sendNext();
			return;
		} else {
			listener.onInitFailed(null);
			this.markFailed(message);
		}
	}
	
	public final synchronized void enqueueMessage(ChatTextItem message) {
		if (TextUtils.isEmpty(message.getPath())) {
			if (listener != null) {
				listener.onInitFailed(null);
			}
			return;
		}
		
		// Status 1 holds while the message waits, and its resend timer sets status 3 after 20
		// seconds unless it is rescheduled or cancelled first.
		message.setStatus(1);
		if (timers != null) {
			ChatResendTimer timer = timers.getTimer(message.getKey());
			if (timer == null) {
				timer = timers.registerMessage(message);
			}
			timer.schedule(20, 3);
		}
		listener.onReflashList(message);
		pendingMessages.add(message);
		sendNext();
	}
	

	private void sendNext() {
		// An upload starts only when none is in flight; later items wait until onSuccess or
		// onFailure clears sendingMessage.
		if (sendingMessage == null && pendingMessages.size() > 0) {
			ChatTextItem message = (ChatTextItem)pendingMessages.remove(0);
			sendingMessage = message;
			UploadTask task = new UploadTask(message.getPath(), 2);
			PhotoUploadCallback.getInstance().uploadWithCallback(task, this, System.currentTimeMillis());
			if (listener != null) {
				listener.onRestartTime(message);
			}
		}
	}

	public final void setListener(ImageMessageListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onProgress(int write, int total, JSONObject response) {
	}

	@Override
	public void onSuccess(JSONObject response) {
		ChatTextItem message = sendingMessage;
		sendingMessage = null;
		sendNext();
		if (response != null) {
			LogUtil.logInfo(this.tag, "News onProgress onSuccess:" + response.toString());
			String url = getJsonString(response, "domain");
			LogUtil.logInfo(this.tag, "domain==>" + url);
			// The thumbnail address is the full address plus the suffix !270max; for example
			// domain "D" and url "/a.jpg" give content "D/a.jpg" and extra "D/a.jpg!270max".
			url += getJsonString(response, "url");
			String domain = url;
			url = url + "!270max";
			LogUtil.logInfo(this.tag, "chat domain url ==>" + domain + " > thumb " + url);
			message.setContent(domain);
			message.setExtra(url);
			
			if (listener != null) {
				listener.onUpdateBitmapMessage(message);
				listener.onRestartTime(message);
				listener.onSendImage(message);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		ChatTextItem message = sendingMessage;
		sendingMessage = null;
		sendNext();
		this.markFailed(message);
	}
	
	private static String getJsonString(JSONObject response, String tag){
		String str = null;
		if(response != null){

			if(response.has(tag)){
				try{
					str = response.getString(tag);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	private void markFailed(ChatTextItem message) {
		// Status 3 is written through the registry, which also saves it to the database when
		// autoSave is on.
		this.timers.setMessageStatus(message.getKey(), 3);
		ChatResendTimer timer = timers.getTimer(message.getKey());
		if (timer != null) {
			timer.cancel();
		}
		listener.onReflashList(message);
	}
	
	public final void clearQueue() {
		pendingMessages.clear();
	}
}
