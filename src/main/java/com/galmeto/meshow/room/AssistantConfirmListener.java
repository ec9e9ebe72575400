/*
 * Deletes one assistant when its confirm dialog is clicked: dismisses the dialog, calls
 * showPickUpDone on the list, then deletes by item id. The which argument is ignored, so any
 * button wired here deletes.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.model.MediaItem;

final class AssistantConfirmListener implements DialogInterface.OnClickListener {
    final AssistantListView assistantList;
    final MediaItem assistant;

    AssistantConfirmListener(AssistantListView assistantList, MediaItem assistant) {
        this.assistantList = assistantList;
        this.assistant = assistant;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        assistantList.showPickUpDone();
        assistantList.deleteAssistant(assistant.getItemId());
    }
}
