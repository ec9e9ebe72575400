/*
 * Long-press listener for a tab that always returns false, leaving the press unconsumed.
 */
package com.galmeto.meshow.tab;

import android.view.View;

final class TabLongClickListener implements View.OnLongClickListener {
	
	final NavigationTab tab;
	
	TabLongClickListener(NavigationTab nav) {
		this.tab = nav;
	}

    @Override
    public final boolean onLongClick(View v) {
    	return false;
    }
}
