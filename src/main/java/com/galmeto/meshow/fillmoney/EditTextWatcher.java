/*
 * Watches the amount field of an OptionGridAdapter and resets the highlighted preset option when
 * the user edits the field by hand. The adapter's lastText and selectedByTap fields carry state
 * between the two callbacks and the touch listeners.
 */
package com.galmeto.meshow.fillmoney;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.talk.R;

public final class EditTextWatcher implements TextWatcher {
    final OptionGridAdapter adapter;

    public EditTextWatcher(OptionGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshot taken from the field itself, trimmed, before the edit lands; afterTextChanged
        // compares the new text against it.
        adapter.lastText = adapter.editText.getText().toString().trim();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
            String currentText = editable.toString();
            // No reset happens while a tap on an option has set selectedByTap, or when the text is
            // unchanged; otherwise any selected view gets the normal background and gray text and
            // the reference is dropped.
            if(!adapter.selectedByTap && !adapter.lastText.equals(currentText)) {
                for (int i = 0; i < adapter.options.length; ++i) {
                    if(currentText == adapter.options[i]) {
                        continue;
                    }
                    if(null != adapter.selectedView) {
                        adapter.selectedView.setBackgroundResource(R.drawable.kk_fill_money_item_n);
                        adapter.selectedView.setTextColor(adapter.context.getResources().getColor(R.color.kk_room_text_gray));
                        adapter.selectedView = null;
                    }
                }
            }
    }
}
