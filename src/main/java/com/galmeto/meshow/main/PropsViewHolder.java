/*
 * Holds the four row views of one car list item so that PropsAdapter.getView can reuse them from
 * the row's tag.
 */
package com.galmeto.meshow.main;

import android.widget.ImageView;
import android.widget.TextView;

final class PropsViewHolder
{
	final PropsAdapter adapter;

	TextView validity;
	ImageView icon;
	TextView name;
	TextView price;

	PropsViewHolder(PropsAdapter adapter)
	{
		this.adapter = adapter;
	}
}
