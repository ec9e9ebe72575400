package com.galmeto.meshow.room;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.util.MeshowUtil;

public final class AssistantPopupWindow extends PopupWindow
{
    private AssistantListView list = null;
    private Activity activity;

    public AssistantPopupWindow(Activity paramActivity)
    {
        super(paramActivity);
        activity = paramActivity;
        LinearLayout layout = (LinearLayout)((LayoutInflater)paramActivity.getSystemService("layout_inflater")).inflate(LayoutRes.assistant_popup, null);
        list = ((AssistantListView)layout.findViewById(IdRes.assistant_list));
        list.setListener(new AssistantRemoveListener(this));
        setContentView(layout);
        // PopupWindow needs a background drawable for outside touches to dismiss it.
        setBackgroundDrawable(layout.getBackground());
        setOutsideTouchable(true);
        // Height is the screen height minus the visible top. A width of -1 is MATCH_PARENT.
        setHeight(MeshowUtil.getScreenHeight(activity) - MeshowUtil.getVisibleTop(activity));
        setWidth(-1);
        // Focusable so the popup takes key input, which lets back dismiss it.
        setFocusable(true);
        ((TextView)layout.findViewById(IdRes.popup_title)).setText(StringRes.assistant_popup_title);
        layout.findViewById(IdRes.popup_close).setOnClickListener(new PopupDismissListener5(this));
    }
}
