package com.galmeto.meshow.account;

import android.view.View;

/**
 * The (hidden) back button of SetPasswordActivity closes the page.
 */
final class CloseClickListener2 implements View.OnClickListener {
    final SetPasswordActivity activity;

    CloseClickListener2(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
