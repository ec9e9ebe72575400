/*
 * Click listener for the clear-history button that opens the ViewedActivity's bottom clear-history
 * popup.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {
    final ViewedActivity activity;
    
    ClearHistoryClickListener(ViewedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
    	this.activity.ViewedClearHistoryPop();
    }
}
