/*
 * Click handler that empties UserInfoEditActivity's school field; setText fires any attached text
 * watchers.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class ClearSchoolListener implements View.OnClickListener {

	final UserInfoEditActivity activity;
	
	ClearSchoolListener( UserInfoEditActivity activity ) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.school_txt.setText("");
	}
}
