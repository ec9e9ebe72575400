/*
 * Connects bar selections to the tab host. Re-selecting tab 0 or 1 while it is already current
 * sends message 35. The host then switches, and a statistics event is reported for the index.
 */
package com.galmeto.meshow.tab;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.StatHelper;

final class TabSwitchListener implements OnTabSelectedListener {
	
	final TabManager owner;
	
	TabSwitchListener(TabManager tab) {
		this.owner = tab;
	}
	
	@Override
	public final void onTabSelected(int index) {
		if(owner.tabHost != null) {
			if ((owner.tabHost.getCurrentTab() == 0 && index == 0)
					|| (owner.tabHost.getCurrentTab() == 1 && index == 1)) {
				MessageBus.getInstance().sendMessage(new AppMessage(35));
			}

			owner.tabHost.setCurrentTab(index);
		}

		// Reported even when no tab host is set; indexes above 2 report nothing.
		switch (index) {
		case 0:
			StatHelper.reportEvent(StatHelper.STAT_CODE_2, StatHelper.STAT_CODE_2200);
			break;
		case 1:
			StatHelper.reportEvent(StatHelper.STAT_CODE_38, StatHelper.STAT_CODE_2268);
			break;
		case 2:
			StatHelper.reportEvent(StatHelper.STAT_CODE_5, StatHelper.STAT_CODE_ME_TAB);
			break;
		}
	}
}
