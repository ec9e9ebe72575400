/*
 * Dialog click listener that ChatRoomClickListener passes to its yes/no dialog; it only dismisses
 * the dialog and opens no room.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
	DismissDialogListener(ChatRoomClickListener clickListener)
   {
       parent = clickListener;
   }

   public final void onClick(DialogInterface dialog, int which)
   {
       dialog.dismiss();
   }
   
   final ChatRoomClickListener parent;
}
