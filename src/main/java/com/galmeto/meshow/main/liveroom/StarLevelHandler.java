/*
 * Switches each StarLevelActivity page between its loading view, its list, and a failure view with
 * retry. The activity calls the overridden dispatchMessage directly, so the switch runs
 * synchronously on the caller's thread rather than via handleMessage. what picks the action (1
 * loading, 2 list, 3 failure). arg2 carries the request type (24, 28, 25, 26) that picks the page,
 * and on failure arg1 holds the string resource id to show. A type matching none of the four
 * leaves every page unchanged.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class StarLevelHandler extends Handler {
   final StarLevelActivity activity;

   StarLevelHandler(StarLevelActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void dispatchMessage(Message msg) {
      switch (msg.what) {
      // Hides the list and starts the progress animation on the loading view.
      case 1:
         int type = msg.arg2;
         if (type == 24) {
            activity.mListView_cg.setVisibility(View.GONE);
            activity.mLoadingView_cg.setVisibility(View.VISIBLE);
            activity.mProgress_cg.startLoading();
         }else if (type == 28) {
            activity.mListView_hg.setVisibility(View.GONE);
            activity.mLoadingView_hg.setVisibility(View.VISIBLE);
            activity.mProgress_hg.startLoading();
         }else if (type == 25) {
            activity.mListView_jz.setVisibility(View.GONE);
            activity.mLoadingView_jz.setVisibility(View.VISIBLE);
            activity.mProgress_jz.startLoading();
         }else if (type == 26) {
            activity.mListView_hx.setVisibility(View.GONE);
            activity.mLoadingView_hx.setVisibility(View.VISIBLE);
            activity.mProgress_hx.startLoading();
         }
         break;
      // Shows the list and stops the page's progress animation.
      case 2:
         type = msg.arg2;
         if (type == 24) {
            activity.mLoadingView_cg.setVisibility(View.GONE);
            activity.mListView_cg.setVisibility(View.VISIBLE);
            activity.mProgress_cg.stopLoading();
         }else if (type == 28) {
            activity.mLoadingView_hg.setVisibility(View.GONE);
            activity.mListView_hg.setVisibility(View.VISIBLE);
            activity.mProgress_hg.stopLoading();
         }else if (type == 25) {
            activity.mLoadingView_jz.setVisibility(View.GONE);
            activity.mListView_jz.setVisibility(View.VISIBLE);
            activity.mProgress_jz.stopLoading();
         }else if (type == 26) {
            activity.mLoadingView_hx.setVisibility(View.GONE);
            activity.mListView_hx.setVisibility(View.VISIBLE);
            activity.mProgress_hx.stopLoading();
         }
         break;
      // Keeps the loading view visible but shows the arg1 message in it instead of progress.
      case 3:
         type = msg.arg2;
         if (type == 24) {
            activity.mListView_cg.setVisibility(View.GONE);
            activity.mLoadingView_cg.setVisibility(View.VISIBLE);
            activity.mProgress_cg.showLoadFailed(msg.arg1);
            // Retry re-sends the request for this type; the failure view stays until a new result
            // arrives.
            activity.mProgress_cg.setRetryListener(new RetryCgListener(this, type));
         }else if (type == 28) {
            activity.mListView_hg.setVisibility(View.GONE);
            activity.mLoadingView_hg.setVisibility(View.VISIBLE);
            activity.mProgress_hg.showLoadFailed(msg.arg1);
            activity.mProgress_hg.setRetryListener(new RetryHgListener(this, type));
         }else if (type == 25) {
            activity.mListView_jz.setVisibility(View.GONE);
            activity.mLoadingView_jz.setVisibility(View.VISIBLE);
            activity.mProgress_jz.showLoadFailed(msg.arg1);
            activity.mProgress_jz.setRetryListener(new RetryJzListener(this, type));
         }else if (type == 26) {
            activity.mListView_hx.setVisibility(View.GONE);
            activity.mLoadingView_hx.setVisibility(View.VISIBLE);
            activity.mProgress_hx.showLoadFailed(msg.arg1);
            activity.mProgress_hx.setRetryListener(new RetryHxListener(this, type));
         }
         break;
      default:
         // Any what other than 1 to 3 is only logged.
         LogUtil.logError(activity.TAG, "undefine msg type");
      }
   }
}
