/*
 * Builds and shows a hint dialog about hanging up a one-to-one call when CallManager.showAlert
 * posts it to the main looper. The dialog has a title, a description and one positive button in a
 * custom color. Its AlertClickListener dismisses the dialog on click.
 */
package com.galmeto.meshow.call;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;

final class ShowAlertTask implements Runnable {
    final CallManager manager;

    ShowAlertTask(CallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // The dialog is built on the activity returned by MeshowUtil.getActivity, not on the
        // application context used elsewhere in this package.
        MessageDialogBuilder builder = new MessageDialogBuilder(MeshowUtil.getActivity());
        builder.setTitle(R.string.kk_one_to_one_hint);
        builder.setMessage(R.string.kk_one_to_one_hang_up_desc);
        int resId = R.string.kk_ok;
        builder.setPositiveColor(MeshowUtil.getApplication().getResources().getColor(R.color.kk_4a90e2));
        builder.setPositiveButton(resId, new AlertClickListener(this));
        // With cancelable set to false, the OK button is the close path this task provides.
        builder.setCancelable(false);
        builder.create().show();
    }
}
