/*
 * Turns a removal request from the assistant list into a revoke request for that id, sent through
 * the shared HttpManager instance.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.http.HttpManager;

final class AssistantRemoveListener
    implements OnAssistantRemoveListener
{
    final AssistantPopupWindow popup;

    AssistantRemoveListener(AssistantPopupWindow window)
    {
        popup = window;
    }

    public final void removeAssistant(long id)
    {
        HttpManager.getInstance().requestRevokeAssistant(id);
    }
}
