/*
 * Retry button callback for OpenCodePage's failure dialog. It calls getOpenCode, which shows the
 * progress dialog and sends the request again.
 */
package com.galmeto.meshow.external;

import android.content.DialogInterface;

	final class RetryClickListener implements DialogInterface.OnClickListener {

		final OpenCodePage page;
		RetryClickListener(OpenCodePage page) {
			this.page = page;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			page.getOpenCode();
		}

	}
