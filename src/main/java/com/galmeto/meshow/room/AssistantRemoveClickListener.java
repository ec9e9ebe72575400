/*
 * Handles taps on a row's action view: it looks up the item by the Long id stored in the view's
 * tag and asks the owner to confirm removal.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.model.MediaItem;

final class AssistantRemoveClickListener
    implements View.OnClickListener
{
    final AssistantListView owner;

    AssistantRemoveClickListener(AssistantListView assistantListView)
    {
        owner = assistantListView;
    }

    public final void onClick(View view)
    {
        MediaItem item = owner.findAssistant((Long) view.getTag());
        // An id with no matching item is ignored.
        if (item != null) {
            owner.showRemoveDialog(item);
        }
    }
}
