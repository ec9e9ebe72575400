/*
 * Pull-to-refresh callback that reruns the last keyword through performSearch, so the list stays
 * visible and the searching text that search() shows is not shown.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.meshow.widget.ActionCallback;

final class RefreshListener implements ActionCallback {

    final SearchResultView owner;

    RefreshListener(SearchResultView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        owner.performSearch(owner.keyword);
    }
}
