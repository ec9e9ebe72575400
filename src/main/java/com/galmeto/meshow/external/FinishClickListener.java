/*
 * Dialog button callback that finishes the OpenCodePage it holds, whichever button it is bound to;
 * OpenCodePage binds it to its cancel button.
 */
package com.galmeto.meshow.external;

import android.content.DialogInterface;

	final class FinishClickListener implements DialogInterface.OnClickListener {

		final OpenCodePage page;
		FinishClickListener(OpenCodePage page) {
			this.page = page;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			page.finish();
		}

	}
