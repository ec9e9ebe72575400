package com.galmeto.meshow.match;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
	DismissDialogListener(ChatRoomClickListener chatroomclicklistener)
   {
       parent = chatroomclicklistener;
   }

   /**
    * Negative choice: only closes the dialog and leaves the user on the list.
    */
   public final void onClick(DialogInterface dialoginterface, int i)
   {
       dialoginterface.dismiss();
   }
   
   final ChatRoomClickListener parent;
}
