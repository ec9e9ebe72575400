/*
 * Retry listener set by showError that runs the ViewedActivity's history request again.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ViewedActivity activity;
    
    RetryClickListener(ViewedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
    	this.activity.requestData();
    }
}
