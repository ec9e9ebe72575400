/*
 * Drives the match screen's visible state from message codes: 3 and 6 show loading text, 4 fills
 * in the match details, 7 shows the rank list and ends a refresh, and 5 shows an error with a
 * clickable retry. For codes 3, 6 and 5, arg1 holds a string resource id passed to setText or
 * getString. Because dispatchMessage itself is overridden, messages are routed by what alone and a
 * Runnable posted to this handler is not run.
 */
package com.galmeto.meshow.match;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class MatchInfoUiHandler extends Handler {

	final MatchInfoActivity activity;

	MatchInfoUiHandler(MatchInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.mInfoView.setVisibility(View.INVISIBLE);
			activity.listview.setVisibility(View.GONE);
			activity.loadingProgressBar.setVisibility(View.VISIBLE);
			activity.loadingTextView.setVisibility(View.VISIBLE);
			activity.loadingTextView.setText(msg.arg1);
			break;
		case 4:
			// The loading views stay visible here; only code 7 hides them.
			activity.loadingProgressBar.setVisibility(View.VISIBLE);
			activity.loadingTextView.setVisibility(View.VISIBLE);
			activity.mInfoView.setVisibility(View.VISIBLE);
			// show the match title, description and picture
			activity.matchName.setText(
					activity.mMatchSpecInfo.getTitle() == null ? "null"
							: activity.mMatchSpecInfo.getTitle());
			// A missing title or description is displayed as the literal text "null".
			String info = activity.mMatchSpecInfo.getDescription() == null ? "null" : activity
					.mMatchSpecInfo.getDescription();
			activity.mInfoText.setText(Html.fromHtml(info));
			if (!TextUtils.isEmpty(activity.mMatchSpecInfo.getImageUrl())) {
				activity.mImageWorker.loadImage(activity.mMatchSpecInfo
						.getImageUrl(), activity.mInfoPic);
			}
			// The picture is always sized to IMAGE_WIDTH by IMAGE_HEIGHT, even when no image URL
			// is set.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.mInfoPic.getLayoutParams();
			params.height = activity.IMAGE_HEIGHT;
			params.width = activity.IMAGE_WIDTH;
			activity.mInfoPic.setLayoutParams(params);
			break;
		case 7:
			activity.loadingProgressBar.setVisibility(View.GONE);
			activity.loadingTextView.setVisibility(View.GONE);
			activity.mInfoView.setVisibility(View.VISIBLE);
			activity.listview.setVisibility(View.VISIBLE);
			activity.listview.setLayoutParams(activity.params);
			activity.isRefresh = false;
			break;
		case 6:
			// During a refresh the current list stays on screen while the refresh icon spins
			// instead.
			if (!activity.isRefresh) {
				activity.listview.setVisibility(View.GONE);
				activity.loadingProgressBar.setVisibility(View.VISIBLE);
				activity.loadingTextView.setVisibility(View.VISIBLE);
				activity.loadingTextView.setText(msg.arg1);
			}
			break;
		case 5:
			activity.mInfoView.setVisibility(View.INVISIBLE);
			activity.listview.setVisibility(View.GONE);
			activity.loadingProgressBar.setVisibility(View.GONE);
			activity.loadingTextView.setVisibility(View.VISIBLE);
			// The message text is followed by the retry text, and the span runs from the offset
			// localizeOffset returns for the full length up to the end.
			String error = activity.getString(R.string.kk_please_retry);
			SpannableString value  = new SpannableString(
					activity.getString(msg.arg1) + error);
			int length = value.length();
			LogUtil.logInfo(activity.TAG, "length=" + length );
			// the trailing retry text is clickable
			value.setSpan(new MatchInfoRetrySpan(this),
					MeshowUtil.localizeOffset(value.length()), value.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.loadingTextView.setText(value);
			// LinkMovementMethod is what delivers taps to the ClickableSpan; without it the retry
			// text would not respond.
			activity.loadingTextView.setMovementMethod(LinkMovementMethod
					.getInstance());
			break;
		default:
			break;
		}
	}
}
