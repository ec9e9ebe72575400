/*
 * Click handler that closes the detail activity and reports back. It hides the soft keyboard for
 * both input fields, then returns RESULT_OK with the item position and the current reward and
 * comment totals so the caller can update its entry.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ReturnResultListener implements View.OnClickListener {
	final MessageDetailedImage detailedImage;

	ReturnResultListener(
			MessageDetailedImage detailedImage) {
		this.detailedImage = detailedImage;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) detailedImage
				.getSystemService(detailedImage.INPUT_METHOD_SERVICE);
		// Either field may hold focus, so the keyboard is hidden against each field's window
		// token.
		imm.hideSoftInputFromWindow(
				detailedImage.mInputEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(
				detailedImage.mInputEditCommit.getWindowToken(), 0);
		Intent intent = new Intent();
		intent.putExtra("positionDetailed",
				detailedImage.positionDetailed);
		intent.putExtra("rewards",
				detailedImage.currentRewards);
		intent.putExtra("comment",
				detailedImage.currentComment);
		detailedImage.setResult(Activity.RESULT_OK, intent);
		detailedImage.finish();
	}
}
