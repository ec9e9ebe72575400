/*
 * Opens RewardTop20Activity and passes it the activity's userDynamic as a serializable extra under
 * the key "userDynamic".
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class RewardTopClickListener implements View.OnClickListener{
	final MessageDetailedImage activity;
	RewardTopClickListener(MessageDetailedImage activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, RewardTop20Activity.class);
		Bundle bundle = new Bundle();
		// putSerializable requires userDynamic to be Serializable, and the receiving screen must
		// read it back under the same key.
		bundle.putSerializable("userDynamic", activity.userDynamic);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
