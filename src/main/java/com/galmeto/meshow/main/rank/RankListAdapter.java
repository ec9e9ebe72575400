/*
 * Adapter that binds VideoDetail rows into wealth_rank_item views, using a view holder per
 * inflated row. setItems copies a list in, records the icon mode and source type, and caches the
 * count that getCount reports. getView then maps VideoDetail fields onto the row: location to
 * avatar, title to name, cover URL to description, height to coin text, bitrate to level icon and
 * rotation or fps to rank icon. Taps on a row go to RankItemClickListener, which reads items by
 * the position tag set here. release drops the context, loader and list, so no other call should
 * follow it.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.VideoDetail;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.ArrayList;

public final class RankListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list of VideoDetail entries; RankItemClickListener indexes into it directly by position.
	 */
	ArrayList items;
	private ImageLoader3 imageLoader;
	private ImageCache pictureLoader;
	/**
	 * Size captured in setItems and returned by getCount, so the list view only sees changes made
	 * through setItems; release resets it to 0.
	 */
	private int itemCount;
	
	private int iconMode;
	private int sourceType;
	
	RankListAdapter(Context context) {
		this.context = context;
		items = new ArrayList();
		// Avatar loader sized to 50 density-scaled pixels, e.g. 100 px at density 2, showing
		// avator_logo while a picture loads.
		imageLoader = new ImageLoader(context, (int) (50 * AppPaths.density));
		imageLoader.setLoadingImage(R.drawable.avator_logo);
		// The "picture" cache gets the app's disk cache directory and backs the displayer the
		// loader draws with.
		pictureLoader = new ImageCache("picture");
		pictureLoader.diskCacheDir = ImageCacheFactory.getDiskCacheDir(context);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, pictureLoader));
	}
	
	private final int kindNone = 0;
	private final int kindGold = 1;
	private final int kindSilver = 2;
	private final int kindBronze = 3;
	private final int kindFourth = 4;
	private final int kindFifth = 5;
	
	/**
	 * A null list throws NullPointerException. Otherwise the elements are copied with addAll after
	 * the old ones are cleared, so the caller may reuse or clear its own list afterwards.
	 */
	final void setItems(ArrayList items, int mode, int sourceType) {
		if (items != null) {
			if (this.items != null) {
				this.items.clear();
			}
			this.iconMode = mode;
			this.sourceType = sourceType;
			this.items.addAll(items);
			itemCount = this.items.size();
			notifyDataSetChanged();
		} else {
			throw new NullPointerException("can not add null rank list");
		}
	}
	
	@Override
	public final int getCount() {
		return itemCount;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		RankViewHolder holder;
		// A row is inflated and its child views are looked up only when no recycled view is
		// offered. Recycled rows take their holder back from the view tag.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.wealth_rank_item, null);
			holder = new RankViewHolder(this);
			holder.rootView = v.findViewById(R.id.user_rank);
			holder.avatarView = (ImageView) v.findViewById(R.id.win_avatar);
			holder.nameView = (TextView) v.findViewById(R.id.user_name);
			holder.coinView = (TextView) v.findViewById(R.id.user_wealth);
			holder.descView = (TextView) v.findViewById(R.id.value_count);
			holder.rankIcon = (ImageView)v.findViewById(R.id.rank_icon);
			holder.levelIcon = (ImageView)v.findViewById(R.id.grade_img);
			// The click listener is attached once per inflated row; the position it reads is
			// refreshed on every bind at the setTag below.
			holder.rootView.setOnClickListener(new RankItemClickListener(this));
			v.setTag(holder);
		} else {
			holder = (RankViewHolder) v.getTag();
		}
		// Recycled rows move between positions, so the position tag must be rewritten on each bind
		// or a tap would open the wrong user.
		holder.rootView.setTag(R.string.user_id, position);
		VideoDetail vd = (VideoDetail) items.get(position);
		// A null entry skips all binding, so the row keeps whatever it last showed.
		if (vd != null) {
			if(!TextUtils.isEmpty(vd.getLocation())) {
				imageLoader.loadImage(vd.getLocation(), holder.avatarView);
			} else {
				holder.avatarView.setImageResource(R.drawable.avator_logo);
			}
			// The level icon shows only when getMinCount() is 1 and sourceType is 10002009.
			// Bitrate 0 to 5 picks the matching drawable and any other value, e.g. 7, falls back
			// to level 0. Otherwise it is hidden so a reused row shows none.
			if (vd.getMinCount() == 1 && sourceType == 10002009) {
				holder.levelIcon.setVisibility(View.VISIBLE);
				switch (vd.getBitrate()) {
					case 0:
						holder.levelIcon.setImageResource(R.drawable.client_level_0);
						break;
					case 1:
						holder.levelIcon.setImageResource(R.drawable.client_level_1);
						break;
					case 2:
						holder.levelIcon.setImageResource(R.drawable.client_level_2);
						break;
					case 3:
						holder.levelIcon.setImageResource(R.drawable.client_level_3);
						break;
					case 4:
						holder.levelIcon.setImageResource(R.drawable.client_level_4);
						break;
					case 5:
						holder.levelIcon.setImageResource(R.drawable.client_level_5);
						break;
					default:
						holder.levelIcon.setImageResource(R.drawable.client_level_0);
						break;
				}
			} else {
				holder.levelIcon.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(vd.getCoverUrl())) {
				holder.descView.setText(vd.getCoverUrl());
			} else {
				holder.descView.setText("");
			}
			
			// Coin text is the height followed by the money string, e.g. 1200 gives "1200" plus
			// that string; zero or negative heights hide the view.
			if (vd.getHeight() > 0) {
				holder.coinView.setVisibility(View.VISIBLE);
				holder.coinView.setText(vd.getHeight() + context.getResources().getString(R.string.money));
			} else {
				holder.coinView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(vd.getTitle())) {
				String userName = vd.getTitle();
				holder.nameView.setText(userName);
			} else {
				holder.nameView.setText("UnKnow");
			}
			
			// Mode 2 takes a star-level icon from getRotation and mode 3 a rich-level icon from
			// getFps; any other mode hides the rank icon.
			switch (iconMode) {
			case 2: {
				holder.rankIcon.setVisibility(View.VISIBLE);
				int rid = MeshowUtil.getStarLevelResId(vd.getRotation());
				// On -1 the icon is hidden so a reused row shows no stale image.
				if(rid != -1) {
					holder.rankIcon.setImageResource(rid);
				} else {
					holder.rankIcon.setVisibility(View.GONE);
				}
			}
				break;
			case 3: {
				holder.rankIcon.setVisibility(View.VISIBLE);
				int rid = MeshowUtil.getRichLevelResId(vd.getFps());
				if(rid != -1) {
					holder.rankIcon.setImageResource(rid);
				} else {
					holder.rankIcon.setVisibility(View.GONE);
				}
			}
				break;
			default:
				holder.rankIcon.setVisibility(View.GONE);
				break;
			}
		}
		return v;
	}
	
	/**
	 * Clears the loader's image cache before dropping it. Because context, imageLoader and items
	 * become null, getView or setItems after this would fail.
	 */
	public final void release() {
		context = null;
		itemCount = 0;
		imageLoader.getImageCache().clearCache();
		imageLoader = null;
		if (items != null) {
			items.clear();
		}
		items = null;
	}
}
