/*
 * Caches one assistant row's title, icon, status text and action view, so a recycled row skips
 * findViewById. The byte parameter only selects the package-visible constructor.
 */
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

    private ViewHolder(AssistantListView assistantListView)
    {
        owner = assistantListView;
    }

    ViewHolder(AssistantListView assistantListView, byte unused)
    {
        this(assistantListView);
    }
}
