/*
 * Routes clicks from the chat input bar's mode icon, send button and photo button back into the
 * owning ChatButtomView. A mode click flips its input mode. A send click hands the typed text to
 * its input listener. A photo click asks that listener to show photos.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.R;

import android.view.View;


final class ButtonClickListener implements View.OnClickListener {
    final ChatButtomView owner;

    ButtonClickListener(ChatButtomView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.mode_icon) {
            if (owner.inputMode == 2)
                owner.inputMode = 1;
            else
                owner.inputMode = 2;
            owner.updateMode(true);
        } else if (v.getId() == R.id.send_button) {
            String content = owner.inputEdit.getEditText().getText().toString();
            // The field is cleared only when the listener returns true, so a rejected send keeps
            // the text for another try.
            if (owner.inputListener != null &&
                    owner.inputListener.onSendMessage(content)) {
                owner.inputEdit.getEditText().setText("");
            }
        } else if (v.getId() == R.id.photo_button) {
            if (owner.inputListener != null &&
                    owner.inputListener.canSendMsg())
                owner.inputListener.onShowPhoto();
        }
    }
}
