/*
 * List adapter that shows rows from a list of UserCredential objects using the song_list_item
 * layout, and reports button clicks through a SongSelectListener. setSongs replaces the contents
 * and stores their size in count, which getCount returns. getView recycles rows through a
 * SongViewHolder kept in each view's tag. clear drops the context and empties the list.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.model.UserCredential;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseAdapter {
	private static final String TAG = SongListAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Number of rows reported by getCount; setSongs sets it from songs.size() and clear resets it
	 * to 0.
	 */
	private int count;
	private ArrayList songs;
	SongSelectListener listener;

	public SongListAdapter(ChoiceSong context) {
		this.context = context;
		this.songs = new ArrayList();
	}

	public final void setListener(SongSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the stored UserCredential.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		SongViewHolder viewHolder = null;
		if (convertView == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.song_list_item, null);
			viewHolder = new SongViewHolder(this);
			viewHolder.actionButton = ((Button) view.findViewById(R.id.song_button));
			viewHolder.infoView = ((TextView) view.findViewById(R.id.song_info_text));
			viewHolder.secondLine = ((TextView) view.findViewById(R.id.song_second_text));
			viewHolder.firstLine = ((TextView) view.findViewById(R.id.song_first_text));
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (SongViewHolder) view.getTag();
		}
		UserCredential songInfo = (UserCredential) this.songs.get(position);
		if (songInfo != null) {
			// Each text is shown only when it is non-empty and not the literal string "null";
			// otherwise the view is made INVISIBLE and keeps its space. Both branches set
			// visibility, so a recycled row never keeps a previous row's state.
			if ((!TextUtils.isEmpty(songInfo.getPassword()))
					&& (!songInfo.getPassword().equals("null"))) {
				viewHolder.secondLine.setText(songInfo.getPassword());
				viewHolder.secondLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.secondLine.setVisibility(View.INVISIBLE);
			}
			if ((!TextUtils.isEmpty(songInfo.getAvatarUrl()))
					&& (!songInfo.getAvatarUrl().equals("null"))) {
				viewHolder.firstLine.setText(songInfo.getAvatarUrl());
				viewHolder.firstLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.firstLine.setVisibility(View.INVISIBLE);
			}
			if ((!TextUtils.isEmpty(songInfo.getAccount()))
					&& (!songInfo.getAccount().equals("null"))) {
				// The tag carries the account string that SongClickListener passes to
				// onSongSelected. Without an account, the tag and listener are cleared so a
				// recycled button cannot report an old row.
				viewHolder.actionButton.setTag(songInfo.getAccount());
				viewHolder.actionButton.setOnClickListener(new SongClickListener(this));
			} else {
				viewHolder.actionButton.setTag(null);
				viewHolder.actionButton.setOnClickListener(null);
			}

		}
		// The last row of a long list shows the extra info text
		if ((position == this.count - 1) && (songs.size() > 6)) {
			// With 7 songs only position 6 gets the info view, sized to getInfoTextHeight() and
			// the full screen width; lists of 6 or fewer never show it.
			DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.height = ((ChoiceSong) this.context).getInfoTextHeight();
			lp.width = dm.widthPixels;
			viewHolder.infoView.setLayoutParams(lp);
			viewHolder.infoView.setVisibility(View.VISIBLE);
		} else {
			// GONE here, unlike the INVISIBLE above, so rows without the info view reserve no
			// space for it.
			viewHolder.infoView.setVisibility(View.GONE);
		}
		return view;
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	public final void clear() {
		// The context is set only in the constructor, so after this the adapter cannot inflate new
		// rows; count is 0, so the list reports as empty.
		this.context = null;
		this.count = 0;
		if (this.songs != null)
			this.songs.clear();
	}

	public final void setSongs(List userCredentials) {
		if (userCredentials == null) {
			// A null list is rejected before anything is cleared, so the old contents and count
			// stay.
			throw new NullPointerException("can not add null songList");
		}
		if (this.songs != null) {
			this.songs.clear();
		}
		this.songs.addAll(userCredentials);
		this.count = this.songs.size();
		notifyDataSetChanged();
	}
	
}
