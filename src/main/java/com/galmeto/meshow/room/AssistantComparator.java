/*
 * Orders media items for the assistant list: higher status values sort first, and items with equal
 * status fall back to comparing their names.
 */
package com.galmeto.meshow.room;

import java.util.Comparator;

import com.galmeto.meshow.model.MediaItem;

final class AssistantComparator
    implements Comparator
{
    final AssistantListView owner;

    AssistantComparator(AssistantListView assistantListView)
    {
        owner = assistantListView;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        first = (MediaItem)first;
        second = (MediaItem)second;
        // Example: status 1 against status 0 returns -1, so the first item goes ahead; equal
        // statuses use case-sensitive String ordering of the names.
        if (((MediaItem)first).getStatus() > ((MediaItem)second).getStatus())
        {
            return -1;
        }
        if (((MediaItem)first).getStatus() < ((MediaItem)second).getStatus())
        {
            return 1;
        }
        return ((MediaItem)first).getItemName().compareTo(((MediaItem)second).getItemName());
    }
}
