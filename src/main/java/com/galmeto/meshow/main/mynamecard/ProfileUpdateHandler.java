/*
 * Closes the percent progress dialog if it is showing, then stores the photo URL plus "!128" in
 * UserManager and the card profile. It clears the adapter's anchor info and requests a fresh name
 * card. msg.obj must be a PhotoInfo.
 */
package com.galmeto.meshow.main.mynamecard;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.PhotoInfo;

final class ProfileUpdateHandler extends Handler {
	
	final UserNameCard card;
	
	ProfileUpdateHandler( UserNameCard card ) {
		
		this.card = card;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		if (card.mPercentProgressDialog != null && card.mPercentProgressDialog.isShowing()) {

			card.mPercentProgressDialog.dismiss();
		}

		final PhotoInfo photo = (PhotoInfo) msg.obj;
		UserManager.getInstance().setAvatarUrl(photo.getPhotoUrl() + "!128");
		card.mUserProfile.setPicUrl(photo.getPhotoUrl() + "!128");
		card.nameCardAdapter.clearAnchorInfo();
		
		HttpManager.getInstance().requestNameCard(card.userId);
	}
}
