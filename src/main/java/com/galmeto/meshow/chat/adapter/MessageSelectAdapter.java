/*
 * Array adapter for a contact list in which rows can be marked. Selection is kept as a list of
 * Conversation objects rather than positions, so it is matched against the current items with
 * contains. Leaving selection mode clears it.
 */
package com.galmeto.meshow.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galmeto.meshow.chat.adapter.item.ContactItemView;
import com.galmeto.meshow.chat.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *	显示可选择的联系人列表
 *
 */
public class MessageSelectAdapter extends ArrayAdapter {
	
	private boolean selectionMode = false;
	
	/**
	 * Marked conversations. toggleSelection adds an item only when it is absent, so no entry is
	 * stored twice.
	 */
	private List selectedItems = new ArrayList();
	public MessageSelectAdapter(Context context, List objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
        // A ContactItemView is created only when there is no convertView; recycled rows are bound
        // again below.
        if (v == null) {
            v = new ContactItemView(this.getContext());
        }
        
        ((ContactItemView)v).setContact((Conversation)this.getItem(position));
        
        ((ContactItemView) v).setSelectionState(selectionMode, isSelected(position));
       
        return v;
	}
	
	public final void replaceItems(List list) {
		this.clear();
		this.addAll(list);
		this.notifyDataSetChanged();
	}

	public final boolean isSelectionMode() {
		return selectionMode;
	}

	public final void toggleSelection(int position) {
		Conversation conversation = (Conversation) this.getItem(position);
		if (isSelected(position)) {
			selectedItems.remove(conversation);
		} else {
			selectedItems.add(conversation);
		}
		// Invalidating makes every row redraw with its new mark state.
		this.notifyDataSetInvalidated();
	}

	public final void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		// Turning the mode off drops the selection, while turning it on keeps whatever was already
		// marked.
		if (!selectionMode) {
			selectedItems.clear();
		}
	}
	
	private boolean isSelected(int position) {
		return selectedItems.contains(this.getItem(position));
	}

	public final List getSelectedItems() {
		// Returns the live list, so callers see later toggles and clears.
		return selectedItems;
	}

	public final void clearSelection() {
		selectedItems.clear();
	}	
}
