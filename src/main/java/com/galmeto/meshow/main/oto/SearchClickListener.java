/*
 * Opens SearchActivity from the title search button. overridePendingTransition must follow
 * startActivity to replace the default transition, with kk_search_activity_in for the new screen
 * and kk_search_activity_keep for the current one.
 */
package com.galmeto.meshow.main.oto;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.talk.R;

final class SearchClickListener implements View.OnClickListener {
    final OtoFragment fragment;

    SearchClickListener(OtoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(
                fragment.getActivity(),
                SearchActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(
                R.anim.kk_search_activity_in,
                R.anim.kk_search_activity_keep);
    }
}
