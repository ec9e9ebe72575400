/*
 * Expandable list adapter for the city picker. Groups are the RankItem entries in groupList, and a
 * group's children are the list that childMap holds under that group's rank. setData swaps in both
 * collections and refreshes the view, while clearData empties and drops them, so count and view
 * calls fail until setData runs again. Group rows show the arrow and have no indent. Child rows
 * hide the arrow, indent the name by 30 times AppPaths.density and use the child text color.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RankItem;

import java.util.ArrayList;
import java.util.HashMap;

final class CityExpandableAdapter extends BaseExpandableListAdapter {

	final CitySetter setter;
	private ArrayList groupList = new ArrayList();
	private HashMap childMap;
	
	public CityExpandableAdapter(CitySetter setter) {
		this.setter=setter;
	}
	
	/**
	 * Ignored when groupList is null, so a null group list never replaces the current data; a null
	 * childMap is accepted and fails only later, in child lookups.
	 */
	final void setData(ArrayList groupList, HashMap childMap) {
		if (groupList != null) {
			this.groupList = groupList;
			this.childMap = childMap;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the lists in place as well, so a list that a caller passed to setData is emptied too.
	 */
	final void clearData() {
		if (this.groupList != null) {
			this.groupList.clear();
			this.groupList = null;
		}

		if (this.childMap != null) {
			this.childMap.clear();
			this.childMap = null;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		int rank = ((RankItem) this.groupList.get(groupPosition)).getRank();
		// The int rank is boxed to an Integer for the lookup, so childMap keys must be Integers; a
		// rank with no entry yields null and this line throws.
		return ((ArrayList) this.childMap.get(rank)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		int rank = ((RankItem) this.groupList.get(groupPosition)).getRank();

		return ((ArrayList) this.childMap.get(rank)).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is ignored.
		convertView = LayoutInflater.from(setter).inflate(
				R.layout.city_list_item, null);
		Object view = convertView
				.findViewById(R.id.arrow);
		((ImageView) view).setVisibility(View.GONE);
		view = convertView
				.findViewById(R.id.city_name);
		((TextView) view).setPadding((int) (30.0F * AppPaths.density), 0, 0, 0);
		((TextView) view).setTextColor(setter.getResources().getColor(
				R.color.city_child_text));

		RankItem item = (RankItem) getChild(groupPosition, childPosition);
		convertView.setTag(item);

		((TextView) view).setText(item.getLabel());

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(setter).inflate(
				R.layout.city_list_item, null);
		Object view = convertView
				.findViewById(R.id.arrow);
		((ImageView) view).setVisibility(View.VISIBLE);
		view = convertView
				.findViewById(R.id.city_name);
		((TextView) view).setPadding(0, 0, 0, 0);

		((TextView) view).setTextColor(setter.getResources().getColor(
				R.color.city_group_text));

		RankItem item = (RankItem) getGroup(groupPosition);
		convertView.setTag(item);

		((TextView) view).setText(item.getLabel());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
