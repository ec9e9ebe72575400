/*
 * Dialog in the app dialog theme that ignores the requested value and always disables cancelling
 * by touching outside.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.content.Context;


public final class LockedDialog extends PasswordDialog {
    public LockedDialog(Context context) {
        super(context, R.style.dialog_theme);
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }
}
