/*
 * Cancel callback that moneyNotEnough attaches to its insufficient-funds dialog; its onCancel body
 * performs no action.
 */
package com.galmeto.meshow.discovery;

import android.content.DialogInterface;

final class MoneyDialogCancelListener implements DialogInterface.OnCancelListener {
	final DynamicActivity activity;
	MoneyDialogCancelListener(DynamicActivity activity) {
		super();
		this.activity=activity;

	}
	@Override
	public final void onCancel(DialogInterface dialog) {
	}

}
