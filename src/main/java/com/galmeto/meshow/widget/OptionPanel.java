/*
 * Action-sheet content view that inflates option_panel into itself and shows the items in its
 * ListView through an OptionAdapter. It closes the sheet when the footer layout is clicked.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;

import java.util.ArrayList;

final class OptionPanel extends RelativeLayout implements android.view.View.OnClickListener {

	final ActionSheetBuilder owner;
	LinearLayout footer;
	private ListView listView;
	OptionAdapter adapter;

	public OptionPanel(ActionSheetBuilder owner, Context context) {
		super(context);
		this.owner = owner;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.option_panel, this, true);
		listView = (ListView) view.findViewById(R.id.option_list);
		footer = (LinearLayout) view.findViewById(R.id.option_list_layout);
		footer.setOnClickListener(this);
	}

	/**
	 * Each call builds a fresh adapter and registers a one-shot PanelSizeListener, which sizes the
	 * footer from the new row count before the next draw.
	 */
	public final void bindItems(ArrayList items) {
		adapter = new OptionAdapter(this.owner, items);
		listView.setAdapter(adapter);
		footer.getViewTreeObserver().addOnPreDrawListener(new PanelSizeListener(this));
	}

	@Override
	public final void onClick(View view) {
		// Only a click on the footer dismisses the sheet.
		if (view == footer)
			owner.dismiss();
	}

}
