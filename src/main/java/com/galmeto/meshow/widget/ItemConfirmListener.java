/*
 * Handles the confirm button of the stop dialog that ItemDialogClickListener opens: it sends the
 * stop message for the parent's row, then dismisses the dialog.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.net.socket.ChatMessageFactory;

final class ItemConfirmListener  implements DialogInterface.OnClickListener
{
	ItemConfirmListener(ItemDialogClickListener parent)
	{
		this.parent = parent;
	}
	
	final ItemDialogClickListener parent;
	
	@Override
	public final void onClick(final DialogInterface dialog, int which) {		
		// An index past the end of the list skips the message, but the dialog is still dismissed
		// below.
		try {
			String text = ChatMessageFactory.createStopMessage(((RankedItem)parent.adapter.items.get(parent.position)).getScore());
			
			if(parent.adapter.popup.sender != null)
				parent.adapter.popup.sender.sendMessage(text);
		}catch(IndexOutOfBoundsException e){
			
		}

		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
