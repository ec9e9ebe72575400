/*
 * Click listener that starts the activity's share through onShare and then collects the share type
 * value, share type name and room id into a JSON object, printing the stack trace if a put fails.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareReportClickListener implements View.OnClickListener {

	ShareReportClickListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onShare();
		JSONObject firstData = new JSONObject();
		try {
			firstData.put("shareTypeValue", Integer.valueOf(activity.mShare.getShareTypeValue()));
			String str = activity.mShare.getShareType();
			firstData.put("shareType", str);
			Object obj = Long.valueOf(activity.mShare.getRoomId());
			firstData.put("roomId", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final ShareActivity activity;
}
