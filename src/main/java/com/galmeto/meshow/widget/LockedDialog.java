package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;

import com.galmeto.meshow.ColorRes2;

/**
 * A Dialog with the app dialog theme that cannot be closed by an outside touch.
 */
public final class LockedDialog extends Dialog {
    public LockedDialog(Context context) {
        super(context, ColorRes2.dialog_theme);
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }
}
