/*
 * Intercepts touches on the controller's PopupWindow and returns whatever the controller's
 * touchListener decides. It returns false, so the window handles the touch as usual, when no
 * layout or touch listener is set or the action code exceeds 4. Codes 0 to 4 are DOWN, UP, MOVE,
 * CANCEL and OUTSIDE, so higher codes, such as pointer events carrying an index, pass straight
 * through.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;

final class PopTouchInterceptor implements View.OnTouchListener {
	final PopLayoutController controller;

	PopTouchInterceptor(PopLayoutController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean res = false;
		LogUtil.logVerbose("RoomPoper", "mPopupWindow onTouch x=" + event.getX() + ",y=" + event.getY() + "  "
				+ event.getAction());
		if (this.controller.layout == null || this.controller.touchListener == null || event.getAction() > 4) {
			return false;
		}
		int actualY = (int) event.getY() + this.controller.layout.getYOffset() - AppPaths.statusBarHeight;
        res = this.controller.touchListener.consumeTouch();
		LogUtil.logVerbose("RoomPoper", "res = " + res);
		return res;
	}
}
