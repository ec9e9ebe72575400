/*
 * Opens the detail screen of a dynamic in comment mode when the item's comment button is tapped;
 * the button's tag carries the AnimPlayer item.
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.UserManager;

final class CommentClickListener implements View.OnClickListener {
	final DynamicActivity activity;
	CommentClickListener(DynamicActivity activity)
	{
		super();
		this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		// Taps on a view without a tag are ignored, and guests are sent to the login screen
		// instead of the detail screen.
		if (v.getTag() != null) {
			if (UserManager.getInstance().isGuest()) {
				MeshowUtil.openUserLogin(activity);
				return;
			}
			AnimPlayer userDynamic = (AnimPlayer) v.getTag();
			Intent intent = new Intent(activity, MessageDetailedImage.class);
			Bundle bundle = new Bundle();
			// The detail screen gets the item as a serializable extra, together with a comment
			// flag that is set to true.
			bundle.putSerializable("userDynamic", userDynamic);
			intent.putExtra("comment", true);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			// The stat event is reported only after a non-guest has opened the screen.
			StatHelper.reportEvent(StatHelper.STAT_CODE_19,
					StatHelper.STAT_CODE_2225);
		}
	}
}
