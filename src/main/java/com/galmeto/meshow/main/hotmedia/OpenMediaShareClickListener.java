/*
 * Handles media clicks for HotMediaActivity. It stores the clicked item and its index on the
 * activity, copies the item into an AnimPlayer and opens the image detail screen with it. It then
 * records a click statistic.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.HotMediaItem;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.talk.R;

/**
 * 打开分享单图页面
 */
final class OpenMediaShareClickListener implements View.OnClickListener {
	final HotMediaActivity activity;
	OpenMediaShareClickListener(HotMediaActivity hotMediaActivity) {
		activity = hotMediaActivity;
	}
	
	@Override
	public void onClick(View v) {
		Object obj = v.getTag(R.id.media_content);
		// Cells whose content tag is null, such as an empty second cell, are ignored.
		if(obj != null) {
			activity.mClickedMedia = (HotMediaItem) obj;
			activity.mClickedPosition = (Integer) v.getTag(R.id.media_position);
			
			// Same field mapping as the detail listener, so both paths give the detail screen the
			// same "userDynamic" data.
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
			bundle.putSerializable("userDynamic", dynamicMsg);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			
			// 统计热门图片的点击
			StatHelper.reportUser(activity, StatHelper.PAGE_HOT_MEDIA, StatHelper.EVENT_CLICK_PICTURE, dynamicMsg.getCount(), dynamicMsg.getRoomId()); 
		}
	}
}
