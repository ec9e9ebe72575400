/*
 * Single click handler for the name card screen, choosing its action by the clicked view's id. It
 * reads adapter state (context, anchorInfo, countdownState, otoState) and then starts an activity,
 * posts an AppMessage code on the MessageBus, or calls back into the adapter. The fans, follows
 * and new-works branches cast adapter.context to UserNameCard, so the adapter must hold that
 * activity as its context.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.activity.MessageActivity;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.main.FansOrFollows;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;

import java.util.ArrayList;

final class CardActionListener implements View.OnClickListener {

	final NameCardAdapter adapter;
	
	CardActionListener( NameCardAdapter adapter ) {
		
		this.adapter = adapter;
	}
	
	public final void onClick(View view) {

		if (view.getId() == R.id.edit_card) {

			Intent intent = new Intent(adapter.context, MyNameCardEdit.class);
			adapter.context.startActivity(intent);
			
		} else if (view.getId() == R.id.fans) {

			// Fans and follows open the same FansOrFollows screen and differ only in the
			// functionTag extra.
			Intent fansInfoIntent = new Intent(adapter.context, FansOrFollows.class);
			fansInfoIntent.putExtra("functionTag", 40050003);

			fansInfoIntent
					.putExtra("userid", ((UserNameCard) adapter.context).userId);
			fansInfoIntent.putExtra("count", 1);
			adapter.context.startActivity(fansInfoIntent);
			
		} else if (view.getId() == R.id.follows) {

			Intent follows = new Intent(adapter.context, FansOrFollows.class);
			follows.putExtra("functionTag", 40050004);
			follows.putExtra("userid", ((UserNameCard) adapter.context).userId);
			follows.putExtra("count", 1);
			adapter.context.startActivity(follows);
			
		} else if (view.getId() == R.id.new_works) {
			
		
			// Started for result with REQUEST_NEW_WORKS, so the outcome returns to UserNameCard's
			// onActivityResult.
			Intent newWorks = new Intent(adapter.context, NewWorksActivity.class);
			((UserNameCard) adapter.context)
					.startActivityForResult(newWorks, UserNameCard.REQUEST_NEW_WORKS);
			
		} else if (view.getId() == R.id.avatar) {

			ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
			PhotoInfo photoInfo = new PhotoInfo();
			// Prefers the large portrait, falls back to the normal one, and opens nothing when
			// both are empty.
			if (!TextUtils.isEmpty(adapter.anchorInfo.getLargePortraitUrl())) {

				photoInfo.setPhotoUrl(adapter.anchorInfo.getLargePortraitUrl());
			} else if (!TextUtils.isEmpty(adapter.anchorInfo.getPortraitUrl())) {

				photoInfo.setPhotoUrl(adapter.anchorInfo.getPortraitUrl());
			} else {

				return;
			}
			
			photos.add(photoInfo);
			Intent newPhoto = new Intent(adapter.context, NewPhotoViewer.class);
			newPhoto.putExtra("photos", photos);
			// The list holds one photo, so viewStart is always 0.
			newPhoto.putExtra("viewStart", photos.indexOf(photoInfo));
			newPhoto.putExtra("recycle", false);
			adapter.context.startActivity(newPhoto);
			
		} else if (view.getId() == R.id.thumb_image) {

			Object obj = view.getTag();
			Intent videoIntent = new Intent(adapter.context,
					UserVideoPlayActivity.class);

			// The thumbnail's tag must hold its VideoUploadTask, which is passed to the player as
			// the worksInfo extra.
			VideoUploadTask work = (VideoUploadTask) obj;
			videoIntent.putExtra("worksInfo", work);

			adapter.context.startActivity(videoIntent);
			
		} else if (view.getId() == R.id.overlay_view) {
			
			// Resubmits the tagged work, then has the adapter redraw the list.
			VideoUploadTask work = (VideoUploadTask) view.getTag();
			work.submit();
			adapter.notifyDataSetChanged();
			
		} else if (view.getId() == R.id.follow) {

			// Follow, gift and report/contact clicks only post codes 7001, 7002 and 7003 on the
			// bus.
			MessageBus.getInstance().sendMessage(
					new AppMessage(7001));
			
		} else if (view.getId() == R.id.send_gift) {

			MessageBus.getInstance().sendMessage(
					new AppMessage(7002));
			
		} else if (view.getId() == R.id.enter_room) {

			// If countdownState is 1, enters the anchor's room, using the anchor's user id as the
			// room id; otherwise, if otoState is 2, the flow leads toward the phones dialog.
			if (adapter.countdownState == 1) {
				RoomNode anchorNode = new RoomNode();
				anchorNode.setRecordFlag(adapter.anchorInfo.getRecordFlag());
				anchorNode.setRoomId(adapter.anchorInfo.getUserId());
				anchorNode.setRoomName(adapter.anchorInfo.getNickname());
				anchorNode.setAudienceCount(adapter.anchorInfo.getAudienceCount());
				RoomUtil.checkRoomEntry(adapter.context, anchorNode);

			} else if (adapter.otoState == 2) {

				// Guests go to login; users who need confirmation reach showPhonesDialog only
				// through PaymentCallback.onConfirm.
				if (UserManager.getInstance().isGuest()) {
					MeshowUtil.openUserLogin(adapter.context);
				} else if (UserManager.getInstance().needsConfirm()) {
					RoomUtil.showConfirmDialog(
							adapter.context,
							new PaymentCallback( this ));
				} else {
					adapter.showPhonesDialog();
				}
			}

		} else if (view.getId() == R.id.report || view.getId() == R.id.contact_layout) {

			// contact_layout is the header's Follow / Followed: UserNameCard follows or unfollows.
			MessageBus.getInstance().sendMessage(
					new AppMessage(7003));

		} else if (view.getId() == R.id.private_message) {

			// 私信
			if (ContactManager.getInstance().findContact(
					adapter.anchorInfo.getUserId()) == null) {

				// Reached only when no contact exists for this user id, so repeated taps add no
				// duplicate to memory or to the database.
				Conversation mConversation;
				mConversation = adapter.anchorInfo.toConversation();
				ContactManager.getInstance().addContact(mConversation);

				ChatDatabase.getInstance().insertContact(
						mConversation);
			}
			
			Intent intent = new Intent();
			intent.setClass(adapter.context, MessageActivity.class);
			intent.putExtra("roomId",
					adapter.anchorInfo.getUserId());
			// CLEAR_TOP with SINGLE_TOP brings an existing MessageActivity forward and drops the
			// activities above it, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			adapter.context.startActivity(intent);
		}
	}
}
