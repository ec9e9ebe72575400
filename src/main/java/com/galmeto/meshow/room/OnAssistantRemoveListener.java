/*
 * Callback invoked with the id of an assistant to remove.
 */
package com.galmeto.meshow.room;

public interface OnAssistantRemoveListener
{
    public void removeAssistant(long id);
}
