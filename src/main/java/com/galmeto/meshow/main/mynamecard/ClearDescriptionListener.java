/*
 * Click handler that empties UserInfoEditActivity's description field; setText fires any text
 * watchers attached to that field.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class ClearDescriptionListener implements View.OnClickListener {

	final UserInfoEditActivity activity;
	
	ClearDescriptionListener( UserInfoEditActivity activity ) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.des_txt.setText("");
	}
}
