package com.galmeto.meshow.room;

import java.util.Comparator;

import com.galmeto.meshow.model.MediaItem;

final class AssistantComparator
    implements Comparator
{
    final AssistantListView owner;

    AssistantComparator(AssistantListView paramAssistantListView)
    {
        owner = paramAssistantListView;
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        paramObject1 = (MediaItem)paramObject1;
        paramObject2 = (MediaItem)paramObject2;
        // Higher status sorts first. Equal status falls back to ascending name order, and both
        // elements must be MediaItem with non-null names.
        if (((MediaItem)paramObject1).getStatus() > ((MediaItem)paramObject2).getStatus())
        {
            return -1;
        }
        if (((MediaItem)paramObject1).getStatus() < ((MediaItem)paramObject2).getStatus())
        {
            return 1;
        }
        return ((MediaItem)paramObject1).getItemName().compareTo(((MediaItem)paramObject2).getItemName());
    }
}
