/*
 * Handler on a given Looper that refreshes its AssistantManageView on message code 1 and ignores
 * every other code.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ManageHandler extends Handler
{
    final AssistantManageView owner;

    ManageHandler(AssistantManageView manageView, Looper l)
    {
        // Messages run on the thread of the looper passed in.
        super(l);
        owner = manageView;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            return;
        case 1:
            owner.refresh();
            return;
        }
    }
}
