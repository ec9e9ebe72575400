/*
 * Caches the delete button and name label of one dropdown row, so AccountDropdownAdapter can
 * rebind recycled rows without looking the views up again.
 */
package com.galmeto.meshow.account;

import android.widget.ImageButton;
import android.widget.TextView;

final class DropdownViewHolder {
	ImageButton deleteButton;
	TextView nameText;
	final UserLogin login;

	DropdownViewHolder(UserLogin userLogin) {
		login = userLogin;
	}
}
