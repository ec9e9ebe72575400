/*
 * Click listener that closes the viewed-history screen by finishing its ViewedActivity.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

final class  BackClickListener implements View.OnClickListener {
    final  ViewedActivity activity;
    
    BackClickListener(ViewedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
    	this.activity.finish();
    }
}
