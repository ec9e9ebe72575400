/*
 * Click listener that dismisses the assistant popup window it was built with; it is attached to
 * the popup's close control.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class AssistantPopupCloseListener
    implements android.view.View.OnClickListener
{
    final AssistantPopupWindow popup;

    AssistantPopupCloseListener(AssistantPopupWindow window)
    {
        popup = window;
    }

    public final void onClick(View v)
    {
        popup.dismiss();
    }
}
