/*
 * Click listener bound to an AssistantManageView; onClick has an empty body, so clicks on it have
 * no effect.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ManageClickListener
    implements android.view.View.OnClickListener
{
    final AssistantManageView owner;

    ManageClickListener(AssistantManageView manageView)
    {
        owner = manageView;
    }

    public final void onClick(View view)
    {
    }
}
