/*
 * Applies the fragment's view changes for the numbered messages that OtoFragment and its listeners
 * send. Case 1 shows the loading view and stamps the update time, 2 swaps it for the list and 3
 * shows an error with a retry listener. Case 4 reloads while resumed, and 5 toasts a String obj.
 */
package com.galmeto.meshow.main.oto;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;

final class UiHandler extends Handler {
    final OtoFragment fragment;

    /**
     * Built in onActivityCreated on the main thread, so the no-arg Handler constructor ties it to
     * the main looper.
     */
    UiHandler(OtoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void dispatchMessage(Message msg) {

        switch (msg.what) {
            case 1: {
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.loadingProgress.startLoading();

                // A new formatter is made per message; the HH:mm pattern gives, for example,
                // 09:30.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String date = format.format(System.currentTimeMillis());
                fragment.refreshLayout.setLastUpdateText(fragment.getString(R.string.last_update, date));
                break;
            }

            case 2: {
                fragment.loadingView.setVisibility(View.GONE);
                fragment.loadingProgress.stopLoading();
                fragment.listView.setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                fragment.loadingView.setVisibility(View.VISIBLE);
                // arg1 must hold a string resource id, as OtoFragment sets it with kk_load_failed.
                fragment.loadingProgress.showError(msg.arg1);
                fragment.loadingProgress.setOnClickListener(
                        fragment.retryClickListener
                );
                fragment.listView.setVisibility(View.GONE);
            }
            break;

            case 4: {
                if (fragment.isResumed && fragment.adapter != null) {
                    fragment.refreshLayout.startRefresh();
                    fragment.adapter.refresh();
                }
            }
            break;

            case 5: {
                // obj must be a String, already resolved from its resource by the sender.
                String toastToShow = (String) msg.obj;
                MeshowUtil.showToast(fragment.getActivity(), toastToShow);
            }
            break;
        }
    }
}
