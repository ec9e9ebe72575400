/*
 * Builds a full-width popup holding the assistant list. The constructor inflates the layout,
 * routes removal requests from the list to the network layer through AssistantRemoveListener, sets
 * the title, and hooks the close control to dismiss the popup. The height is fixed once here from
 * the screen size, so later screen changes are not reflected.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.meshow.util.MeshowUtil;

public final class AssistantPopupWindow extends PopupWindow
{
    private AssistantListView list = null;
    private Activity activity;

    public AssistantPopupWindow(Activity parentActivity)
    {
        super(parentActivity);
        activity = parentActivity;
        LinearLayout layout = (LinearLayout)((LayoutInflater)parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.assistant_popup, null);
        list = ((AssistantListView)layout.findViewById(R.id.assistant_list));
        list.setListener(new AssistantRemoveListener(this));
        setContentView(layout);
        setBackgroundDrawable(layout.getBackground());
        // Touches outside the popup dismiss it.
        setOutsideTouchable(true);
        // Height is the screen height minus the visible top.
        setHeight(MeshowUtil.getScreenHeight(activity) - MeshowUtil.getVisibleTop(activity));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events such as back, which dismisses it.
        setFocusable(true);
        ((TextView)layout.findViewById(R.id.popup_title)).setText(R.string.assistant_popup_title);
        layout.findViewById(R.id.popup_close).setOnClickListener(new AssistantPopupCloseListener(this));
    }
}
