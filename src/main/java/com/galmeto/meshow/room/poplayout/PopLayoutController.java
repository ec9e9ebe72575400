/*
 * Hosts one PopLayout at a time in a PopupWindow on a fixed anchor view. showLayout only builds
 * the window from the layout's view, width, animation and background; a showAt method must follow
 * to display it, and each returns silently if showLayout has not run. dismiss closes the window,
 * calls release on the layout and clears the layout and both listeners, whether it is called
 * directly or through PopDismissListener when the window closes.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public final class PopLayoutController {
	private final String logTag = "RoomPoper";
	private PopupWindow popupWindow;
	private View anchorView;
	PopLayout layout;
	PopupWindow.OnDismissListener dismissListener;
	/**
	 * Consulted by PopTouchInterceptor; while it is null, touches are not consumed.
	 */
	PopTouchConsumer touchListener;

	public PopLayoutController(View anchorView) {
		this.anchorView = anchorView;
	}

	public View getAnchorView() {
		return anchorView;
	}

	public void showLayout(PopLayout layout) {
		// The previous layout is released before it is replaced.
		if (isShowing()) {
			dismiss();
		}
		this.layout = layout;
		// Only the width comes from the layout; the height always wraps content, and the window is
		// focusable.
		this.popupWindow = new PopupWindow(layout.getView(), layout.getWidth(), LayoutParams.WRAP_CONTENT, true);
		this.popupWindow.setTouchInterceptor(new PopTouchInterceptor(this));
		this.popupWindow.setOnDismissListener(new PopDismissListener(this));

		if (this.layout instanceof LoginPanel) {
			((LoginPanel) this.layout).setLoginCallback(new PopCloseClickListener(this));
		}

		this.popupWindow.setAnimationStyle(layout.getAnimationStyle());
		this.popupWindow.setBackgroundDrawable(layout.getBackground());
		this.popupWindow.setTouchable(true);
		this.popupWindow.setOutsideTouchable(false);
	}

	public PopLayout getLayout() {
		return this.layout;
	}

	public void showAtDefault() {
		if (this.anchorView == null || this.layout == null || this.popupWindow == null) {
			return;
		}
		this.popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, this.layout.getXOffset(),
				this.layout.getYOffset());
	}

	public void showAtOffset(int xOffset, int yOffset) {
		if (this.anchorView == null || this.layout == null || this.popupWindow == null) {
			return;
		}
		// The given offsets add to the layout's own, e.g. layout y 1113 plus 20 gives 1133.
		this.popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, this.layout.getXOffset() + xOffset,
				this.layout.getYOffset() + yOffset);
	}

	public void showAtGravity(int gravity) {
		if (this.anchorView == null || this.layout == null || this.popupWindow == null) {
			return;
		}
		// Only the layout's x offset is used; y is fixed at 0.
		this.popupWindow.showAtLocation(this.anchorView, gravity, this.layout.getXOffset(), 0);
	}

	public void dismiss() {
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
			// The window stops holding the layout's view before the layout is released.
			this.popupWindow.setContentView(null);
			if (this.layout != null) {
				this.layout.release();
			}
			this.layout = null;
		}
		// Runs even when there is no window, so neither listener outlives a dismiss.
		this.dismissListener = null;
		this.touchListener = null;
	}

	public void setDismissListener(PopupWindow.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public boolean isShowing() {
		if (this.popupWindow != null) {
			return this.popupWindow.isShowing();
		} else {
			return false;
		}
	}
}
