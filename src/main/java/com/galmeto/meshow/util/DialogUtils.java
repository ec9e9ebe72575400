package com.galmeto.meshow.util;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.galmeto.meshow.widget.MessageDialogBuilder;

public final class DialogUtils {
    public static ProgressDialog createProgressDialog(Context context, final int titleId) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(titleId);

        return dialog;
    }

    /**
     * The given id becomes the title and a fixed string is the body. OK only closes the dialog.
     */
    public static AlertDialog createAlertDialog(Context context, final int messageId) {
        return new AlertDialog.Builder(context).setTitle(messageId).setMessage(R.string.alertMessage)
                .setPositiveButton(android.R.string.ok, new EmptyClickListener()).create();
    }

    /**
     * Only inspects the given dialog. Showing goes through the activity's managed dialog id and is
     * skipped while the dialog is visible. Hiding happens only if it is visible.
     */
    public static void toggleProgressDialog(Activity activity, ProgressDialog dialog, int dialogId, boolean show) {
        if (show) {
            if (dialog == null || !dialog.isShowing()) {
                activity.showDialog(dialogId);
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows the dialog immediately. A null listener makes both buttons just close it.
     */
    public static Dialog showConfirmDialog(Context context, ConfirmCallback listener, String message) {
        MessageDialogBuilder builder = new MessageDialogBuilder(context);
        builder.setTitle(R.string.dialogTitle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.confirm, new PositiveClickListener(listener));
        builder.setNegativeButton(R.string.cancel, new NegativeClickListener(listener));

        Dialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

}
