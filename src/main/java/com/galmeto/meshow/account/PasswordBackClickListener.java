package com.galmeto.meshow.account;

import android.view.View;

/**
 * The (hidden) back button of SetPasswordActivity closes the page.
 */
final class PasswordBackClickListener implements View.OnClickListener {
    final SetPasswordActivity activity;

    PasswordBackClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
