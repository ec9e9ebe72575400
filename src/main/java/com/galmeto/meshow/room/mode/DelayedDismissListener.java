package com.galmeto.meshow.room.mode;

/** The video chat panel changed state: the layout's waiting and loading dialogs go away. */
final class DelayedDismissListener implements VideoChatCallback {
	private final RoomVideoChatLayout layout;

	DelayedDismissListener(RoomVideoChatLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAction() {
		RoomVideoChatLayout.dismissWaitingDialog(layout);
		if (layout.loadingDialog != null && layout.loadingDialog.isShowing())
			layout.loadingDialog.dismiss();
		RoomVideoChatLayout.clearLoadingDialog(layout);
	}
}
