/*
 * Handles the positive button of the top-up dialog from OtoFragment.onMsg. When
 * MeshowUtil.isSpecialUserThree returns true it shows a long toast. Otherwise guests go to the
 * login screen and other users to PaymentMethods. The dialog is then dismissed, and nothing runs
 * at all for a null dialog.
 */
package com.galmeto.meshow.main.oto;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class PaymentDialogClickListener implements DialogInterface.OnClickListener {
    final OtoFragment fragment;

    PaymentDialogClickListener(OtoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog,int which) {
        if (dialog != null) {
            if (MeshowUtil.isSpecialUserThree()) {
                Toast.makeText(fragment.getActivity(), R.string.kk_fill_money_google_unsupport, Toast.LENGTH_LONG).show();
            } else {
                if (UserManager.getInstance().isGuest()) {
                    fragment.gotoLogin();
                } else {
                    Intent intent = new Intent(fragment.getActivity(), PaymentMethods.class);
                    fragment.startActivity(intent);
                }
            }
            dialog.dismiss();
        }
    }
}
