/*
 * UI state switch for the search screen. SearchResultView.onMessage and FollowClickListener post
 * messages here, and each what value puts the result list, progress bar, error text and no-data
 * layout into one state. The what codes match errorWhat, noDataWhat, resultWhat and toastWhat in
 * SearchResultView. Cases 2 to 4 also stamp the pull-to-refresh header with the current time.
 */
package com.galmeto.meshow.main.search;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class SearchResultHandler extends Handler {

    final SearchResultView owner;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, which
     * is the thread that builds SearchResultView, so these view updates run on that thread.
     */
    SearchResultHandler(SearchResultView owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {

            // error
            case 2:
                // Formats a 24-hour stamp such as 14:05; Locale.US keeps the digits ASCII whatever
                // the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "HH:mm", Locale.US);
                String time = sdf.format(System.currentTimeMillis());
                owner.refreshLayout.setLastUpdateText(owner.activity.getString(R.string.last_update, time));

                owner.refreshLayout.setVisibility(View.GONE);
                owner.progressBar.setVisibility(View.GONE);
                owner.errorText.setVisibility(View.VISIBLE);
                String info = owner.activity.getString(R.string.kk_please_retry);
                // msg.arg1 must be a string resource id, which onMessage gets from
                // ErrorCodeMapper; the retry text is appended after it.
                SpannableString sp = new SpannableString(owner.activity.getString(msg.arg1) + info);
                // The span ends at the text's end and starts at the offset that
                // MeshowUtil.localizeOffset derives from the full length, so only that tail can be
                // tapped.
                sp.setSpan(new RetrySpan(this), MeshowUtil.localizeOffset(sp.length()), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.errorText.setText(sp);
                // Without LinkMovementMethod the ClickableSpan would not receive the tap.
                owner.errorText.setMovementMethod(LinkMovementMethod.getInstance());
                owner.noDataLayout.setVisibility(View.GONE);
                break;
            // no data
            case 3:
                SimpleDateFormat sdf1 = new SimpleDateFormat(
                        "HH:mm", Locale.US);
                String time1 = sdf1.format(System.currentTimeMillis());
                owner.refreshLayout.setLastUpdateText(owner.activity.getString(R.string.last_update, time1));

                owner.refreshLayout.setVisibility(View.GONE);
                owner.progressBar.setVisibility(View.GONE);
                owner.errorText.setVisibility(View.GONE);
                owner.noDataLayout.setVisibility(View.VISIBLE);
                break;
            // results
            case 4:
                SimpleDateFormat sdf0 = new SimpleDateFormat(
                        "HH:mm", Locale.US);
                String time0 = sdf0.format(System.currentTimeMillis());
                owner.refreshLayout.setLastUpdateText(owner.activity.getString(R.string.last_update, time0));

                owner.refreshLayout.setVisibility(View.VISIBLE);
                // setSelection(0) scrolls the new results back to the top.
                owner.resultList.setSelection(0);
                owner.progressBar.setVisibility(View.GONE);
                owner.errorText.setVisibility(View.GONE);
                owner.noDataLayout.setVisibility(View.GONE);
                break;

            // toast
            case 5:
                // obj must be a String; both senders pass a resolved string.
                final String msgInfo = (String) msg.obj;
                MeshowUtil.showToast(owner.activity, msgInfo);
                break;
        }
    }
}
