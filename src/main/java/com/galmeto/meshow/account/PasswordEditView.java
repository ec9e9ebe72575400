/*
 * Wraps an EditText and a Button, taken from an inflated layout, into one compound view. Text,
 * hint, selection, focus and keyboard calls on this view go straight to the inner EditText. Clicks
 * on the button go to a PasswordVisibilityToggle that is built with this view.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

public class PasswordEditView extends RelativeLayout {

    Button showPasswordButton;
    EditText inputEdit;
    boolean passwordVisible = true;

    public PasswordEditView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the two children, so the fields are
     * set only when the view is built with attributes. The inflate must run before the
     * findViewById calls, because until then the children do not exist.
     */
    public PasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kk_password_editview, this, true);

        inputEdit = (EditText) findViewById(R.id.in_edit_pwd);
        showPasswordButton = (Button) findViewById(R.id.is_show_password);
        showPasswordButton.setOnClickListener(new PasswordVisibilityToggle(this));
    }

    public final String getText() {
        return this.inputEdit.getText().toString();
    }

    public final void addTextWatcher(TextWatcher watcher) {
        inputEdit.addTextChangedListener(watcher);
    }

    public final void setHint(int hint) {
        inputEdit.setHint(hint);
    }

    public final int getSelectionEnd() {
        return inputEdit.getSelectionEnd();
    }

    public final int getSelectionStart() {
        return inputEdit.getSelectionStart();
    }

    public final void setEditableText(Editable source) {
        inputEdit.setText(source);
    }

    /**
     * setSelection takes a character index into the current text, from 0 up to its length; an
     * index past the end makes EditText throw.
     */
    public final void setCursorPosition(int position) {
        inputEdit.setSelection(position);
    }

    public final void setText(String text) {
        inputEdit.setText(text);
    }

    public final boolean focusInput() {
        return this.inputEdit.requestFocus();
    }

    public final void hideKeyboard() {
        MeshowUtil.hideKeyboard(getContext(), inputEdit);
    }
}
