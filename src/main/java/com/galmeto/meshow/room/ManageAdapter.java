/*
 * Adapter tied to an AssistantManageView. As written it reports zero rows, so a list bound to it
 * shows nothing; the other methods return null or 0.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class ManageAdapter extends BaseAdapter
{
    final AssistantManageView owner;

    ManageAdapter(AssistantManageView manageView)
    {
        owner = manageView;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return 0L;
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final int getCount()
    {
        return 0;
    }
}
