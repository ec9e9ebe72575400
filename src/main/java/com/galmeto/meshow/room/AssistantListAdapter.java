/*
 * Binds the owner's item list to rows of the assistant list. Each row is inflated once, its
 * subviews are cached in a ViewHolder stored as the row's tag, and reused rows are rebound with
 * the item's name, status text and avatar. The action view of each row carries the item id as its
 * tag, so the owner's single click listener can tell which item was tapped.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.Gravity;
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

    AssistantListAdapter(AssistantListView assistantListView)
    {
        owner = assistantListView;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Reads owner.items directly, so getCount and getView both see whatever list the owner
        // currently holds.
        MediaItem item = (MediaItem)owner.items.get(position);
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(owner.context).inflate(R.layout.assistant_list_item, null);
            TextView titleView = (TextView)convertView.findViewById(R.id.assistant_name);
            TextView statusView = (TextView)convertView.findViewById(R.id.assistant_status);
            ImageView iconView = (ImageView)convertView.findViewById(R.id.assistant_avatar);
            View actionView = convertView.findViewById(R.id.assistant_action);
            // One listener is shared by every row; it is attached only when the row is first
            // created, because a reused row keeps it.
            actionView.setOnClickListener(owner.clickListener);
            holder = new ViewHolder(owner, (byte)0);
            holder.title = titleView;
            holder.statusText = statusView;
            holder.icon = iconView;
            holder.row = actionView;
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.title.setText(item.getItemName());
        // The id is boxed as a Long because the click listener reads the tag back with a cast to
        // Long.
        holder.row.setTag(Long.valueOf(item.getItemId()));
        // Status 1 gets the active label; any other value, 0 included, gets the inactive one.
        if (item.getStatus() == 1) {
            holder.statusText.setText(R.string.assistant_status_active);
        } else {
            holder.statusText.setText(R.string.assistant_status_inactive);
        }
        // Without a count view, the status is hidden and the title fills the row,
        // centered vertically.
        if (owner.countText == null)
        {
            holder.statusText.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.title.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            holder.title.setLayoutParams(layoutParams);
        }
        else
        {
            // Visibility is set back explicitly because a recycled row may have been hidden by an
            // earlier bind.
            holder.statusText.setVisibility(View.VISIBLE);
        }
        // Loads the avatar from the item's URL into the cached icon view, with the default avatar
        // drawable handed to the loader.
        owner.imageLoader.loadImage(item.getItemUrl(), owner.context.getResources().getDrawable(R.drawable.default_avatar), holder.icon);
        return convertView;
    }

    public final long getItemId(int position)
    {
        // The row id is just the position, not the item id; the item id lives in the action view's
        // tag.
        return position;
    }

    public final Object getItem(int position)
    {
        return owner.items.get(position);
    }

    public final int getCount()
    {
        // An empty items list gives zero rows.
        return owner.items.size();
    }
}
