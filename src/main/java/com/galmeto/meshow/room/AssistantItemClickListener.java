/*
 * Opens the user name card screen for a tapped row of the assistant list. It passes the row item's
 * id as the "userId" extra and launches from the list view's own context.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.MediaItem;

final class AssistantItemClickListener implements AdapterView.OnItemClickListener {
    final AssistantListView listView;

    AssistantItemClickListener(AssistantListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the item count are ignored, so the get call below never goes out of
        // range.
        if (position < listView.items.size()) {
            Intent intent = new Intent(listView.context, UserNameCard.class);
            intent.putExtra("userId", ((MediaItem) listView.items.get(position)).getItemId());
            listView.context.startActivity(intent);
        }
    }
}
