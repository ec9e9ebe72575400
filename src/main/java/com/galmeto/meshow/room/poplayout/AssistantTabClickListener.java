/*
 * Switches the tabs of AssistantPopLayout by view id: the list tab, unless already selected, hides
 * the content view, shows the list and moves the selection, while the count tab delegates to
 * showContentTab. Other ids are ignored.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.view.View;


final class AssistantTabClickListener implements View.OnClickListener {
	final AssistantPopLayout popLayout;

	AssistantTabClickListener(AssistantPopLayout popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.assistant_list_tab) {
			if (!this.popLayout.assistantListTab.isSelected()) {
				this.popLayout.contentView.setVisibility(View.INVISIBLE);
				this.popLayout.assistantList.setVisibility(View.VISIBLE);
				this.popLayout.assistantCountTab.setSelected(false);
				this.popLayout.assistantListTab.setSelected(true);
			}
		} else if (v.getId() == R.id.assistant_count_tab) {
			this.popLayout.showContentTab();
		}
	}
}
