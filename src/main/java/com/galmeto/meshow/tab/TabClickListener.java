/*
 * Click handler for a NavigationTab that decides whether a click selects the tab or is diverted. A
 * play tab opens a show or sends the user to login, and a news tab sends guests to login. Other
 * tabs are selected and reported to the tab's OnTabClickListener.
 */
package com.galmeto.meshow.tab;

import com.galmeto.meshow.R;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.widget.MessageDialogBuilder;

final class TabClickListener implements View.OnClickListener {

	final NavigationTab tab;

	TabClickListener(NavigationTab nav) {
		this.tab = nav;
	}

	@Override
	public final void onClick(View v) {

		if (tab.tabId.equals("play")) {

			// Only a signed-in, non-guest user with an account may open a show; anyone else is
			// sent to the login screen.
			if (!UserManager.getInstance().isGuest()
					&& UserManager.getInstance().getAccount() != null) {

				// The notice dialog appears only for Chinese locales and is marked shown before
				// the user answers; its buttons either open the show or just dismiss.
				if (tab.getResources().getConfiguration().locale.getLanguage()
						.equals("zh")) {
					if (UserManager.getInstance().needsOpenShowNotice()) {
						MessageDialogBuilder builder = new MessageDialogBuilder(
								tab.getContext());
						builder.setMessageRes(R.string.open_show_notice);
						builder.setPositiveButtonRes(R.string.open_show_confirm,
								new LoginDialogPositiveListener(this));
						builder.setNegativeButtonRes(R.string.cancel,
								new LoginDialogNegativeListener(this));
						builder.setCancelable(false);
						builder.create().show();
						UserManager.getInstance().setOpenShowNoticeShown();
						return;
					}
				}

				MessageBus.getInstance().sendMessage(new AppMessage(2043, 0, 0, null, null, null));

				HttpManager.getInstance().requestOpenShow();

			} else {
				// The login activity is resolved by name at run time; if that lookup or the start
				// fails, the exception is printed and the click does nothing more.
				try {
					Intent intent = new Intent();
					intent.setClass(tab.getContext(),
							Class.forName("com.galmeto.meshow.account.UserLogin"));
					tab.getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (UserManager.getInstance().isGuest()
				&& tab.tabId.equals("news")) {
			try {
				Intent intent = new Intent();
				intent.setClass(tab.getContext(),
						Class.forName("com.galmeto.meshow.account.UserLogin"));

				intent.putExtra("Fragment", "news");

				tab.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		} else {		
			tab.setTabSelected(true);
			if (tab.tabClickListener != null) {
				tab.tabClickListener.onTabClick(tab, v.getId());
			}
		}
	}
}
