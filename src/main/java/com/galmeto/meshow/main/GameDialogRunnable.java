/*
 * Shows a message requested by the game page. The action "toast" gives a toast when the message is
 * non-empty, and any other action builds a two-button dialog. The dialog's cancel, positive and
 * negative listeners keep a reference to this runnable and read action, url and params from its
 * fields when they fire.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.text.TextUtils;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;

final class GameDialogRunnable implements Runnable
{
	final GameInterface gameInterface;
	final String action;
	final String message;
	final int type;
	final String secondaryText;
	final String primaryText;
	final String title;
	final String url;
	final String params;
	final int cancelable;

	GameDialogRunnable(GameInterface gameInterface, String action, String message, int type, String secondaryText,
			String primaryText, String title, String url, String params, int cancelable)
	{
		this.gameInterface = gameInterface;
		this.action = action;
		this.message = message;
		this.type = type;
		this.secondaryText = secondaryText;
		this.primaryText = primaryText;
		this.title = title;
		this.url = url;
		this.params = params;
		this.cancelable = cancelable;
	}

	@Override
	public final void run()
	{
		if(!TextUtils.isEmpty(action) && action.equals("toast"))
		{
			if(!TextUtils.isEmpty(message))
			{
				MeshowUtil.showToast(gameInterface.webview, message);
			}
		}
		else
		{
			MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(gameInterface.webview);
			dialogBuilder.setCanceledOnTouchOutside(false);
			dialogBuilder.setOnCancelListener(new DialogCancelListener(this));
			String leftText;
			String rightText;
			
			// With type 1, the left text starts as null and so always falls back to the cancel
			// string below; other types use secondaryText. In both branches an empty primaryText
			// becomes the OK string, so type 1 with empty texts gives cancel and OK.
			if(1 == type)
			{
				leftText = null;
				if(TextUtils.isEmpty(primaryText))
				{
					rightText = gameInterface.webview.getString(R.string.dialog_ok);
				}
				else
				{
					rightText = primaryText;
				}
			}
			else
			{
				leftText  = secondaryText;
				if(TextUtils.isEmpty(primaryText))
				{
					rightText = gameInterface.webview.getString(R.string.dialog_ok);
				}
				else
				{
					rightText = primaryText;
				}
			}
			// The negative button is set for every type, using the cancel string whenever no left
			// text was chosen.
			if (TextUtils.isEmpty(leftText))
			{
				leftText = gameInterface.webview.getString(R.string.dialog_cancel);
			}
			dialogBuilder.setTitle(title);
			dialogBuilder.setMessage(message);
			dialogBuilder.setPositiveButton(rightText, new DialogPositiveListener(this));
			dialogBuilder.setNegativeButton(leftText, new DialogNegativeListener(this));
			// The sense is inverted: cancelable 1 makes the dialog not cancelable. Any other
			// value, including 0, allows cancelling, which finishes the activity through
			// DialogCancelListener.
			if(1 == cancelable)
			{
				dialogBuilder.setCancelable(false);
			}
			else
			{
				dialogBuilder.setCancelable(true);
			}
			dialogBuilder.create().show();
		}
	}
}
