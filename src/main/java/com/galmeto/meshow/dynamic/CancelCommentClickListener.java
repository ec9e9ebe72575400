package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Show the input edit after the user clicks<br>
 * the comment.
 */
final class CancelCommentClickListener implements
		View.OnClickListener {
	final MessageDetailedImage detailedImage;

	CancelCommentClickListener(
			MessageDetailedImage detailedImage) {
		this.detailedImage = detailedImage;
	}

	@Override
	public final void onClick(View v) {
		// Switches from the reply input back to the plain comment input and restores the draft
		// held in commitContentTemp.
		detailedImage.mInputEditCommit.setVisibility(View.VISIBLE);
		detailedImage.mInputEdit
				.setVisibility(View.GONE);
		detailedImage.mInputEditCommit
				.setText(detailedImage.commitContentTemp);
		detailedImage.mSubmit.setText(R.string.send_comment);
		detailedImage.mAdapter.resetReplyUserId();
		MeshowUtil.hideKeyboard(detailedImage,
				detailedImage.mInputEdit);
		// inReplyMode is static, so clearing it affects every MessageDetailedImage instance.
		MessageDetailedImage.inReplyMode = false;
	}
}
