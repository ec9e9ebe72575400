/*
 * Dialog cancel callback that finishes the OpenCodePage it holds; OpenCodePage sets it on its
 * failure dialog.
 */
package com.galmeto.meshow.external;

import android.content.DialogInterface;

	final class FinishCancelListener implements DialogInterface.OnCancelListener {

		final OpenCodePage page;
		FinishCancelListener(OpenCodePage page) {
			this.page = page;
		}

		@Override
		public final void onCancel(DialogInterface dialog) {
			page.finish();
		}

	}
