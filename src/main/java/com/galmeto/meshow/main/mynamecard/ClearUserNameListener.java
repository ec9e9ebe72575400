/*
 * Click handler that empties UserInfoEditActivity's user name field; setText fires any attached
 * text watchers.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class ClearUserNameListener implements View.OnClickListener {

	final UserInfoEditActivity activity;
	
	ClearUserNameListener( UserInfoEditActivity activity ) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.user_name.setText("");
	}
}
