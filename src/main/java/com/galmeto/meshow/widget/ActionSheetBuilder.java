/*
 * Collects labelled click actions in insertion order and shows them in a full-screen dialog. The
 * first show builds an OptionPanel bound to the item list and wraps it in a FullScreenDialog.
 * Later calls reuse both objects, so the list should be complete before the first show.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.record.FullScreenDialog;

import java.util.ArrayList;

public final class ActionSheetBuilder {
	
	Context context;
	private ArrayList items;

	private OptionPanel sheet;
	private Dialog dialog;
	
	/**
	 * 300 dp converted to pixels with AppPaths.density and truncated by the cast, so density 1.5
	 * gives 450.
	 */
	static final int maxWidthPx = (int) (300 * AppPaths.density);
	static final int itemHeightPx = (int) (45 * AppPaths.density);
	
	public ActionSheetBuilder(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}
	
	public final void addItem(String text, View.OnClickListener clickListener) {
		OptionItem item = new OptionItem(this);
		item.position = items.size();
		item.text = text;
		item.clickListener = clickListener;
		items.add(item);
	}

	public final void show() {
		if (sheet == null) {
			sheet = new OptionPanel(this, context);
			sheet.bindItems(items);
		}
		
		if (dialog == null) {
			dialog = new FullScreenDialog(context, sheet);
		}
		
		if (!dialog.isShowing()) dialog.show();
	}

	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
	}

	public final void close() {
		dismiss();
	}

}
