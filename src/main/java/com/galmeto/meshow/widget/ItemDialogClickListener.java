/*
 * Opens a confirmation dialog for stopping a row; its positive button sends the stop message
 * through ItemConfirmListener, and its negative button only dismisses it.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.view.View;


final class ItemDialogClickListener implements View.OnClickListener
{

	ItemDialogClickListener(UserListAdapter adapter, int index)
	{
		this.adapter = adapter;
		this.position = index;
	}
	
	final UserListAdapter adapter;
	
	final int position;
	
	@Override
	public final void onClick(View view)
	{
		MessageDialogBuilder ownerBuilder = new MessageDialogBuilder(adapter.popup.context);
		ownerBuilder.setMessage(R.string.on_live_stop_confirm);
		ownerBuilder.setPositiveColor(adapter.context.getResources().getColor(R.color.dialog_positive));
		// Both button listeners take this listener, and reach the adapter and row position through
		// it.
		ownerBuilder.setPositiveButton(R.string.on_live_stop, new ItemConfirmListener(this));
		ownerBuilder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
		ownerBuilder.setCancelable(false);
		ownerBuilder.create().show();
	}
}
