package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * The back button of BindActivity closes the page.
 */
final class BackClickListener implements View.OnClickListener {
    final BindActivity activity;

    BackClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
