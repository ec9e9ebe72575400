/*
 * Collects texts, input options and listeners for a single-input dialog, then builds it in
 * create(). create() inflates the layout and wires a text watcher, a clear button, button
 * listeners and dialog listeners that all hold this builder. It also hides the title, message or
 * buttons whose text is empty. At event time the listeners read dialog, inputView, clearButton,
 * context and the listener fields back from the builder, so those package-visible fields are
 * shared state. Text and input settings reach the views only inside create(), so setters must run
 * before it.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class DialogBuilder {
    private CharSequence title;
    private CharSequence message;
    private CharSequence hint;
    private CharSequence inputText;
    private String positiveText;
    private String negativeText;
    private boolean cancelable = true;
    /**
     * Zero turns off both the length cap and the minLength check in DialogTextWatcher.
     */
    int maxLength = 0;
    /**
     * -1 means the layout's input type is left unchanged.
     */
    private int inputType = -1;
    /**
     * Enforced only while maxLength is non-zero.
     */
    int minLength = 0;

    /**
     * Resource id of the positive button colour while enabled; it is resolved each time it is
     * applied.
     */
    int enabledColor = R.color.highlight_text;
    private int buttonColor = R.color.normal_text;

    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    /**
     * Called by DialogCancelListener with the created dialog, before that dialog is dismissed.
     */
    DialogInterface.OnCancelListener cancelListener;

    DialogInterface.OnDismissListener dismissListener;
    Context context;

    /**
     * Replaced on every create(), so the listeners act on the latest dialog.
     */
    LockedDialog dialog;

    EditText inputView;

    ImageButton clearButton;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public final DialogBuilder setTitle(int titleResId) {
        // Without a context the id is ignored and the title stays unset.
        if(context != null) {
            this.title = context.getString(titleResId);
        }
        return this;
    }

    public final void setMessage(int messageResId) {
        if(context != null) {
            this.message = context.getString(messageResId);
        }
    }

    public final void setHint(int hintResId) {
        if(context != null) {
            this.hint = context.getString(hintResId);
        }
    }

    public final void setInputText(CharSequence inputText) {
        this.inputText = inputText;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Fixes the minimum at 4 characters; DialogTextWatcher checks it only when a max length is
     * set.
     */
    public final void requireMinLength() {
        minLength = 4;
    }

    public final void useNumberInput() {
        inputType = InputType.TYPE_CLASS_NUMBER;
    }

    /** The input is always shown; kept for the callers that ask for it. */
    public final void showEditText() {
    }

    /** Hidden text input. */
    public final void setPasswordMode() {
        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    public final DialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        // Ids of zero or below leave the text unset, which hides the button in create(); the
        // listener is still stored.
        if(context != null && textResId > 0) {
            positiveText = context.getString(textResId);
        }
        positiveListener = listener;
        return this;
    }

    public final DialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        if(context != null && textResId > 0) {
            negativeText = context.getString(textResId);
        }
        negativeListener = listener;
        return this;
    }

    public final EditText getInputView() {
        return inputView;
    }

    public final LockedDialog create() {
        // Each call builds a new dialog and new views; calling create() again rebinds the builder
        // fields to the new ones.
        dialog = new LockedDialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.input_dialog, null);

        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
        inputView = (EditText) view.findViewById(R.id.dialog_input);
        clearButton = (ImageButton) view.findViewById(R.id.dialog_clear);

        Button positiveButton = (Button) view.findViewById(R.id.dialog_positive);
        Button negativeButton = (Button) view.findViewById(R.id.dialog_negative);

        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.dialog_buttons);

        if(inputType != -1) {
            inputView.setInputType(inputType);
        }
        inputView.addTextChangedListener(new DialogTextWatcher(this, positiveButton));
        clearButton.setOnClickListener(new ClearInputClickListener(this));

        if(TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if(TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        if(!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }

        if(!TextUtils.isEmpty(inputText)) {
            inputView.setText(inputText);
            // Moves the cursor to the end of the preset text.
            inputView.setSelection(inputView.getText().toString().length());
            clearButton.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            buttonLayout.setVisibility(View.VISIBLE);
        }

        // The initial state matches what the watcher would set: a preset abc enables the button in
        // enabledColor, and an empty field disables it in the disabled colour. minLength is not
        // checked here.
        if (inputView.getText().length() <= 0) {
            positiveButton.setTextColor(context.getResources().getColor(R.color.disabled_text));
            positiveButton.setEnabled(false);
        } else {
            positiveButton.setTextColor(context.getResources().getColor(enabledColor));
            positiveButton.setEnabled(true);
        }

        // This runs after the positive block, so the button row is hidden only when both
        // button texts are empty.
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            if (TextUtils.isEmpty(positiveText)) {
                buttonLayout.setVisibility(View.GONE);
            }
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        // The negative button takes the normal text colour whatever its visibility.
        negativeButton.setTextColor(context.getResources().getColor(buttonColor));

        // View 监听器
        positiveButton.setOnClickListener(new DialogPositiveClickListener(this));
        negativeButton.setOnClickListener(new DialogNegativeClickListener(this));

        // Dialog 监听器
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));

        // cancelable is not reassigned anywhere in this class, so this passes true; touching
        // outside is still blocked by LockedDialog.
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);

        return dialog;
    }
}
