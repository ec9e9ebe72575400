/*
 * Closes the owning web page when the back view is clicked and swaps the default exit animation
 * for R.anim.x and R.anim.n.
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.R;

import android.view.View;


final class BackClickListener implements View.OnClickListener {
    final OpenPlatformWebview page;

    BackClickListener(OpenPlatformWebview page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.finish();
        // The transition override has to come right after finish() so that it applies to this
        // exit.
        page.overridePendingTransition(R.anim.x, R.anim.n);
    }
}
