package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.model.MediaItem;

final class AssistantListAdapter extends BaseAdapter
{
    final AssistantListView owner;

    AssistantListAdapter(AssistantListView paramAssistantListView)
    {
        owner = paramAssistantListView;
    }

    /**
     * Rows are recycled through a ViewHolder kept in the view tag. Only newly inflated rows get
     * the click listener.
     */
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        MediaItem localMediaItem = (MediaItem)owner.items.get(paramInt);
        ViewHolder holder;
        if (paramView == null)
        {
            paramView = LayoutInflater.from(owner.context).inflate(R.layout.assistant_list_item, null);
            TextView localTitleView = (TextView)paramView.findViewById(R.id.assistant_name);
            TextView localTextView = (TextView)paramView.findViewById(R.id.assistant_status);
            ImageView localImageView = (ImageView)paramView.findViewById(R.id.assistant_avatar);
            View localView = paramView.findViewById(R.id.assistant_action);
            localView.setOnClickListener(owner.clickListener);
            holder = new ViewHolder(owner, (byte)0);
            holder.title = localTitleView;
            holder.statusText = localTextView;
            holder.icon = localImageView;
            holder.row = localView;
            paramView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)paramView.getTag();
        }
        holder.title.setText(localMediaItem.getItemName());
        // The action view carries the item id as a Long, which the click listener reads back.
        holder.row.setTag(Long.valueOf(localMediaItem.getItemId()));
        if (localMediaItem.getStatus() == 1) {
            holder.statusText.setText(R.string.assistant_status_active);
        } else {
            holder.statusText.setText(R.string.assistant_status_inactive);
        }
        // Without a count view, the status is hidden (4 is INVISIBLE) and the title fills the row,
        // centered vertically.
        if (owner.countText == null)
        {
            holder.statusText.setVisibility(4);
            RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)holder.title.getLayoutParams();
            // -1 is MATCH_PARENT, rule 15 is CENTER_VERTICAL and gravity 16 is CENTER_VERTICAL.
            localLayoutParams.height = -1;
            localLayoutParams.addRule(15);
            holder.title.setGravity(16);
            holder.title.setLayoutParams(localLayoutParams);
        }
        else
        {
            holder.statusText.setVisibility(0);
        }
        int placeholder = R.drawable.default_avatar;
        owner.imageLoader.loadImage(localMediaItem.getItemUrl(), owner.context.getResources().getDrawable(placeholder), holder.icon);
        return paramView;
    }

    /**
     * Positions serve as ids. The real item id travels in the action view's tag.
     */
    public final long getItemId(int paramInt)
    {
        return paramInt;
    }

    public final Object getItem(int paramInt)
    {
        return owner.items.get(paramInt);
    }

    public final int getCount()
    {
        return owner.items.size();
    }
}
