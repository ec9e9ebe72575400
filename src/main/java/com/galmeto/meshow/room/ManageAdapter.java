package com.galmeto.meshow.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class ManageAdapter extends BaseAdapter
{
    final AssistantManageView owner;

    ManageAdapter(AssistantManageView paramAssistantManageView)
    {
        owner = paramAssistantManageView;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        return null;
    }

    public final long getItemId(int paramInt)
    {
        return 0L;
    }

    public final Object getItem(int paramInt)
    {
        return null;
    }

    /**
     * Reports zero rows, so the list never asks for a row view.
     */
    public final int getCount()
    {
        return 0;
    }
}
