package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.model.MediaItem;

final class AssistantItemClickListener2
    implements View.OnClickListener
{
    final AssistantListView owner;

    AssistantItemClickListener2(AssistantListView paramAssistantListView)
    {
        owner = paramAssistantListView;
    }

    public final void onClick(View paramView)
    {
        // The row's tag holds the item id as a Long, set by the adapter. A click with no matching
        // item is ignored.
        MediaItem paramMediaItem = owner.findAssistant((Long) paramView.getTag());
        if (paramMediaItem != null) {
            owner.showRemoveDialog(paramMediaItem);
        }
    }
}
