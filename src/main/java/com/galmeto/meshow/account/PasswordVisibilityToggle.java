/*
 * Click handler that switches a PasswordEditView between two input types. The button drawable and
 * the passwordVisible flag change together with the type, and the caret is kept at the end of the
 * text.
 */
package com.galmeto.meshow.account;

import android.text.InputType;
import android.view.View;

import com.galmeto.talk.R;

final class PasswordVisibilityToggle implements View.OnClickListener {
    final PasswordEditView view;

    PasswordVisibilityToggle(PasswordEditView passwordEditView) {
        this.view = passwordEditView;
    }

    @Override
    public final void onClick(View view) {
        // The flag is read before it is flipped. True leads to the visible-password variation with
        // the hide drawable; false leads to the masked text-password type with the show drawable.
        if (this.view.passwordVisible) {
            this.view.passwordVisible = false;
            this.view.showPasswordButton.setBackgroundResource(R.drawable.kk_merger_enroll_hide_btn);
            this.view.inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.view.passwordVisible = true;
            this.view.showPasswordButton.setBackgroundResource(R.drawable.kk_merger_enroll_show_btn);
            this.view.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // After the type change the caret is moved to the end of the text. This happens only while
        // the field has focus and getText returns non-null.
        if ((this.view.inputEdit.hasFocus()) && (this.view.inputEdit.getText() != null)) {
            this.view.inputEdit.setSelection(this.view.inputEdit.getText().length());
        }
    }
}
