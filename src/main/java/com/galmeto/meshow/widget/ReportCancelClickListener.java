/*
 * Cancel button handler that closes the report dialog through ReportDialog.dismiss, which ignores
 * a dialog that is not showing.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ReportCancelClickListener implements View.OnClickListener {

	final ReportDialog owner;

	ReportCancelClickListener(ReportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.dismiss();
	}

}
