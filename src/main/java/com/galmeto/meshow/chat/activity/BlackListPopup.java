/*
 * Full-width popup window that hosts the blacklist view: it inflates the layout, starts the list
 * loading, sets the title, and wires the back button to a listener that holds this popup.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.meshow.util.MeshowUtil;

public final class BlackListPopup extends PopupWindow {

	public BlackListPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		LinearLayout container = (LinearLayout) inflater.inflate(
				R.layout.black_list_popup, null);
		BlackListView list = (BlackListView) container
				.findViewById(R.id.black_list_view);
		// refresh() only queues message 1 on the view's handler, so no query runs inside this
		// constructor itself.
		list.refresh();
		setContentView(container);
		setBackgroundDrawable(container.getBackground());
		setOutsideTouchable(true);

		// The height is the screen height minus the activity's visible top, so the popup covers
		// the area below that top; for example, a 1920-pixel screen with a top of 75 gives 1845.
		setHeight(MeshowUtil.getScreenHeight(activity)
				- MeshowUtil.getVisibleTop(activity));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);
		TextView txt = (TextView) container.findViewById(R.id.title_text);
		txt.setText(R.string.black_list_title);

		View dismiss = container.findViewById(R.id.back_button);
		dismiss.setOnClickListener(new BlackListDismissListener(this));
	}

	private Activity activity;
}
