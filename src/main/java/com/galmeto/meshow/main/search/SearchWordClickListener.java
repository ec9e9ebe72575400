/*
 * Passes a tap on a SearchWordTextView to its keywordListener, using the view's current text as
 * the word.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

final class SearchWordClickListener implements View.OnClickListener {

    final SearchWordTextView searchWordView;

    SearchWordClickListener(SearchWordTextView searchWordView) {
        this.searchWordView = searchWordView;
    }

    @Override
    public final void onClick(View v) {
        // When no listener is set, the tap is ignored.
        if (searchWordView.keywordListener != null)
            searchWordView.keywordListener.onSearchWord(searchWordView.getText().toString());
    }
}
