package com.galmeto.meshow.widget;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * The positive button of {@link DialogBuilder}'s dialog: the listener gets the dialog and
 * BUTTON_POSITIVE (it closes the dialog itself), then the keyboard is hidden.
 */
final class DialogPositiveClickListener implements View.OnClickListener {
	final DialogBuilder builder;

	DialogPositiveClickListener(DialogBuilder builder) {
		this.builder = builder;
	}

	public final void onClick(View view) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
		}
		MeshowUtil.hideKeyboard(builder.context, builder.inputView);
	}
}
