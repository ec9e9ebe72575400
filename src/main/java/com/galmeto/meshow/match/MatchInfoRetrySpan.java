/*
 * Clickable retry text: it reloads match info if INFOSTATE is false, otherwise the rank list if
 * RANKSTATE is false; with both true a click does nothing.
 */
package com.galmeto.meshow.match;

import android.text.style.ClickableSpan;
import android.view.View;

final class MatchInfoRetrySpan extends ClickableSpan {

	final MatchInfoUiHandler uiHandler;

	MatchInfoRetrySpan(MatchInfoUiHandler uiHandler) {
		this.uiHandler = uiHandler;
	}

	@Override
	public final void onClick(View widget) {
		if (!uiHandler.activity.INFOSTATE) {
			uiHandler.activity.getMatchInfo();
		} else if (!uiHandler.activity.RANKSTATE) {
			uiHandler.activity.getRankList();
		}
	}
}
