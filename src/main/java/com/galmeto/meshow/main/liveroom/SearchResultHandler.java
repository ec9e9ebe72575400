/*
 * Applies search outcomes to the RoomSearch screen on the thread that created the handler. what 2
 * shows an error with a tappable retry, 4 shows the result list, 3 shows a plain message, and
 * other codes are ignored. For 2 and 3, arg1 must be a string resource id. Because dispatchMessage
 * itself is overridden, Runnables posted to this handler are not run and handleMessage is never
 * reached.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class SearchResultHandler extends Handler {

    final RoomSearch mSearch;

    SearchResultHandler(RoomSearch search) {
        mSearch = search;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                mSearch.mListView.setVisibility(View.GONE);
                mSearch.line.setVisibility(View.GONE);
                mSearch.mProgress.setVisibility(View.GONE);
                mSearch.mErrorTxt.setVisibility(View.VISIBLE);

                String part2 = mSearch.getString(R.string.kk_please_retry);
                String str = mSearch.getString(msg.arg1);
                // The error text from arg1 is followed by the kk_please_retry text. The span runs
                // from MeshowUtil.localizeOffset of the total length to the end of the combined
                // string.
                SpannableString sp = new SpannableString(str + part2);
                ClickableSpan clickableSpan = new RetrySpan(this);
                sp.setSpan(clickableSpan, MeshowUtil.localizeOffset(sp.length()), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSearch.mErrorTxt.setText(sp);
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
                mSearch.mErrorTxt.setMovementMethod(LinkMovementMethod.getInstance());
            }
                break;
            case 4: {
                // Results have arrived: the list and divider come back, and the spinner and status
                // text are hidden.
                mSearch.mListView.setVisibility(View.VISIBLE);
                mSearch.line.setVisibility(View.VISIBLE);
                mSearch.mProgress.setVisibility(View.GONE);
                mSearch.mErrorTxt.setVisibility(View.GONE);
            }
                break;
            case 3: {
                mSearch.mListView.setVisibility(View.GONE);
                mSearch.line.setVisibility(View.GONE);
                mSearch.mProgress.setVisibility(View.GONE);
                mSearch.mErrorTxt.setVisibility(View.VISIBLE);
                // setText(int) treats arg1 as a resource id; this state offers no retry link.
                mSearch.mErrorTxt.setText(msg.arg1);
            }
                break;
            default:
                break;
        }
    }
}
