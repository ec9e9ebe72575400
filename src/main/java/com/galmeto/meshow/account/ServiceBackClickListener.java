package com.galmeto.meshow.account;

import android.view.View;

/**
 * The back button of the service agreement page.
 */
final class ServiceBackClickListener implements View.OnClickListener {
    final ServiceAgreementActivity activity;

    ServiceBackClickListener(ServiceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
