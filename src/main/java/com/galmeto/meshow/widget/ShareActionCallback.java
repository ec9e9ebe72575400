/*
 * Told which view was chosen when a share action goes ahead.
 */
package com.galmeto.meshow.widget;

import android.view.View;

public interface ShareActionCallback {
    void onShareSelected(View view);
}
