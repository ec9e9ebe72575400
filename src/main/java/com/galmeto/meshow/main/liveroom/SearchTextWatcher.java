/*
 * Shows the clear button while the search field holds text and hides it once the field is empty,
 * checking again after every edit.
 */
package com.galmeto.meshow.main.liveroom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final RoomSearch mSearch;

    SearchTextWatcher(RoomSearch search) {
        mSearch = search;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the button gives up its space when there is nothing to
        // clear.
        if (mSearch.mEtSearch.getText().length() <= 0) {
            mSearch.delBtn.setVisibility(View.GONE);
        } else {
            mSearch.delBtn.setVisibility(View.VISIBLE);
        }
    }
    
}
