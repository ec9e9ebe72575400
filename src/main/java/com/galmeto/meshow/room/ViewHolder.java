package com.galmeto.meshow.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    TextView title;
    ImageView icon;
    TextView statusText;
    View row;
    final AssistantListView owner;

    private ViewHolder(AssistantListView paramAssistantListView)
    {
        owner = paramAssistantListView;
    }

    /**
     * The byte argument only selects this package-visible constructor. Its value is ignored.
     */
    ViewHolder(AssistantListView paramAssistantListView, byte unused)
    {
        this(paramAssistantListView);
    }
}
