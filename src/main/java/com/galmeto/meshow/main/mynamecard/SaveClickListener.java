/*
 * On click, saves the edit screen's state and then finishes the activity.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final MyNameCardEdit edit;

	SaveClickListener(MyNameCardEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(View view) {
		this.edit.saveStates();
		this.edit.finish();
	}
}
