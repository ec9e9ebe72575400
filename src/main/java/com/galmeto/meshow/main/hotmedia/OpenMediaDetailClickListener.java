/*
 * Opens the image detail screen for a clicked media cell. It stores the clicked item and its list
 * index on the activity, so ReadCountHandler can later raise that item's count. It then copies the
 * item's fields into an AnimPlayer and passes it as a serializable extra.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.HotMediaItem;
import com.galmeto.talk.R;

/**
 * 打开热门图片的详情页面
 */
final class OpenMediaDetailClickListener implements View.OnClickListener {
	final HotTabActivity activity;
	OpenMediaDetailClickListener(HotTabActivity hotTabActivity) {
		activity = hotTabActivity;
	}
	
	@Override
	public void onClick(View v) {
		Object obj = v.getTag(R.id.media_content);
		// A null tag marks an empty second cell or an unbound view, and clicks on it do nothing.
		if (obj != null) {
			activity.mClickedMedia = (HotMediaItem) obj;
			// The unboxing relies on getView having set media_position whenever it sets
			// media_content.
			activity.mClickedPosition = (Integer) v.getTag(R.id.media_position);

			// Copies eighteen getters into setters of differently named fields; the detail screen
			// reads them back under the AnimPlayer names.
			AnimPlayer dynamicMsg = new AnimPlayer();
			dynamicMsg.setRoomId(activity.mClickedMedia.getUserId());
			dynamicMsg.setUrl(activity.mClickedMedia.getNickname());
			dynamicMsg.setSampleRate(activity.mClickedMedia.getGender());
			dynamicMsg.setAlbum(activity.mClickedMedia.getAvatarUrl());
			dynamicMsg.setType(activity.mClickedMedia.getLevel());
			dynamicMsg.setBitrate(activity.mClickedMedia.getFansCount());
			dynamicMsg.setCount(activity.mClickedMedia.getFollowCount());
			dynamicMsg.setRoomName(activity.mClickedMedia.getSignature());
			dynamicMsg.setTimeMs(activity.mClickedMedia.getCreateTime());
			dynamicMsg.setQuality(activity.mClickedMedia.getAge());
			dynamicMsg.setHeight(activity.mClickedMedia.getRank());
			dynamicMsg.setChannels(activity.mClickedMedia.getCoins());
			dynamicMsg.setLevel(activity.mClickedMedia.getPoints());
			dynamicMsg.setSummary(activity.mClickedMedia.getEmail());
			dynamicMsg.setDuration(activity.mClickedMedia.getLastLoginTime());
			dynamicMsg.setPath(activity.mClickedMedia.getSessionKey());
			dynamicMsg.setTag(activity.mClickedMedia.getToken());
			dynamicMsg.setLabel(activity.mClickedMedia.getPhone());

			Intent intent = new Intent(activity, MessageDetailedImage.class);
			Bundle bundle = new Bundle();
			// The "userDynamic" key must match what the detail screen reads from its extras.
			bundle.putSerializable("userDynamic", dynamicMsg);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
	
}
