/*
 * On long press, creates the card's shared progress dialog on first use, so touches outside can't
 * cancel it, then sets the please-wait message and shows it. Returning false leaves the long click
 * unconsumed, so the view's normal handling still runs.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.widget.CustomProgressDialog;

final class ShowProgressListener implements View.OnLongClickListener {

	final UserNameCard card;
	
	ShowProgressListener( UserNameCard card ) {
		
		this.card = card;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	public final boolean onLongClick(View view) {


		if (card.mProgressDialog == null) {

			card.mProgressDialog = new CustomProgressDialog(
                    card);
			card.mProgressDialog
					.setCanceledOnTouchOutside(false);
		}

		card.mProgressDialog.setMessage(card
				.getString(R.string.please_wait));
		card.mProgressDialog.show();

		return false;
	}
}
