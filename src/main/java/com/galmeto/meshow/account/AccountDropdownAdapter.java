/*
 * Backs the account dropdown on the login screen. The list holds one map per saved account, and
 * getView puts each map's "name" entry into a row of the kk_user_login_dropdown layout. On every
 * bind it attaches new DropdownItemClickListener and DropdownDeleteClickListener objects that
 * capture the row position, so tapping a name or its delete button acts on the matching entry of
 * UserLogin's userNameList.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galmeto.talk.R;

import java.util.HashMap;
import java.util.List;

/* 辅助下拉主界面类 */
final class AccountDropdownAdapter extends SimpleAdapter {
	final UserLogin login;

	public AccountDropdownAdapter(UserLogin userLogin, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.kk_user_login_dropdown, from, to);
		login = userLogin;
		// getCount reads this same list reference, so changes the caller makes to the list show up
		// on the next getCount.
		items = data;
	}

	private List items;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		System.out.println(position);
		DropdownViewHolder holder = null;
		// Each row is inflated once and its views are cached in a DropdownViewHolder stored as the
		// view tag. Recycled rows take their holder back from the tag.
		if (convertView == null) {
			holder = new DropdownViewHolder(login);
			convertView = LayoutInflater.from(login).inflate(
					R.layout.kk_user_login_dropdown, null);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
			holder.nameText = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (DropdownViewHolder) convertView.getTag();
		}
		// Every map must hold a non-null "name" value, or toString fails here.
		holder.nameText.setText(((HashMap<?, ?>) items.get(position)).get("name").toString());
		// Both listeners are replaced on each bind because a recycled row may now show a different
		// position.
		holder.nameText.setOnClickListener(new DropdownItemClickListener(this, position));
		holder.deleteButton.setOnClickListener(new DropdownDeleteClickListener(this, position));
		return convertView;
	}
}
