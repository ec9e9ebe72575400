package com.galmeto.meshow.room.record;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;


public class FullScreenDialog extends Dialog {

	
	/** Log tag */
	private static final String logTag = FullScreenDialog.class.getSimpleName();
	
	//full screen dialog
	/**
	 * Instantiates a new full screen dialog.
	 *
	 * @param context the context
	 * @param view the view
	 */
	public FullScreenDialog(Context context, View view) {
		super(context, R.style.e);
		// The content view fills the dialog in both directions.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	//on back pressed ,the dialog will dismiss
	public void onBackPressed() {
		// dismiss() runs first so the dialog closes even when it is not cancelable; super may then
		// cancel it as well.
		dismiss();
		super.onBackPressed();
	}
	
}
