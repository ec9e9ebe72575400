/*
 * Feeds a ranking list view from a list of UserProfile objects. setRankList replaces the rows and
 * refreshes. getView builds or reuses a row through RankViewHolder and fills in the avatar, name,
 * formatted level, a rich-level icon chosen by score and a rank mark chosen by position. Avatars
 * load through an image loader backed by a disk cache named "picture", which shows a loading image
 * in the meantime. release clears the cache and drops the context, loader and list.
 */
package com.galmeto.meshow.dynamic;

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
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;

public final class RankAdapter extends BaseAdapter
{
	private final String TAG = "RankAdapter";
	private Context context;
	private final String imageBaseUrl = "http://rescdn.example/files";
	/**
	 * Row count that setRankList and release keep in step with items; getCount returns it.
	 */
	private int itemCount;
	private int rankType;
	private ImageLoader3 imageLoader;
	private ArrayList items;
    private ImageCache pictureCache;
	
	/**
	 * When set, avatar paths are appended to imageBaseUrl before loading; otherwise they are
	 * loaded as given.
	 */
	private boolean useFullUrl = false;
	
	RankAdapter(Context context){
		this.context = context;
		items = new ArrayList();
		// 50 times the screen density, truncated to int: at density 2.0 the loader gets 100.
		int mScreenWidth = (int) (50 * AppPaths.density);
		imageLoader = new ImageLoader(this.context, mScreenWidth);
		
		pictureCache = new ImageCache("picture");
        pictureCache.diskCacheDir = ImageCacheFactory.getDiskCacheDir(this.context);
        imageLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
        imageLoader.setLoadingImage(R.drawable.avatarLoading);
	}
	
	/**
	 * The entries are added into items rather than the list being kept, so later changes to the
	 * caller's list don't show until the next call. Passing null throws at once.
	 */
	final void setRankList(ArrayList list){
		if(list == null)
			throw new NullPointerException("can not add null rank list");
		if(items != null)
			items.clear();
		LogUtil.logInfo(TAG, "type=" + rankType);
		items.addAll(list);
		itemCount = items.size();
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount()
	{
		return itemCount;
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		RankViewHolder holder = null;
		// A fresh row is inflated and its views looked up once; recycled rows give the holder back
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rankListItem, null);
			holder = new RankViewHolder(this);
			holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.rankAvatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.rankName);
			holder.badgeIcon = (ImageView) convertView.findViewById(R.id.rankBadge);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.rankLevel);
			holder.container = convertView.findViewById(R.id.rankItem);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.rankIcon);
			holder.moneyText = (TextView) convertView.findViewById(R.id.rankMoney);
			holder.rankText = (TextView) convertView.findViewById(R.id.rankNumber);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		
		// Stores the row position on the container view under tagRankPosition.
		holder.container.setTag(R.string.tagRankPosition, position);
		UserProfile profile = (UserProfile) items.get(position);
		if (profile != null) {
			int resId = R.drawable.avatarDefault;
			// With no avatar, the default image is set directly; otherwise the default becomes the
			// background while the loader fetches the picture.
			if (TextUtils.isEmpty(profile.getAvatar())) {
				holder.avatar.setImageResource(resId);
            } else {
                holder.avatar.setBackgroundResource(resId);
                if (!useFullUrl)
                    imageLoader.loadImage(profile.getAvatar(), holder.avatar);
                else
                	imageLoader.loadImage(imageBaseUrl + profile.getAvatar(), holder.avatar);
            }
			
			holder.nameText.setText(" " + profile.getNickname());

			holder.moneyText.setText(MeshowUtil.formatCount(profile.getLevel()));
			int rankResId = MeshowUtil.getRichLevelResId(profile.getScore());
			// Both branches set the visibility because rows are recycled and may carry the state
			// of an earlier position.
			if (rankResId != -1) {
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageResource(rankResId);
			} else {
				holder.levelIcon.setVisibility(View.GONE);
			}
			
			int rankResId3 = MeshowUtil.getRankBadgeResId(position);
			if (rankResId3 != -1) {
				// the first three places get their own icon, the others show their number
				if (position < 3) {
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankIcon.setImageResource(rankResId3);
					// The number is cleared, so a recycled row shows only the icon.
					holder.rankText.setText("");
				} else {
					// Positions from 3 on show the common icon with the one-based number: position
					// 4 shows "5".
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankText.setVisibility(View.VISIBLE);
					holder.rankIcon.setImageResource(R.drawable.rankIconNormal);
					holder.rankText.setText(String.valueOf(position + 1));
				}
			} else {
				// When no badge resource exists for the position, both the icon and the number are
				// hidden.
				holder.rankIcon.setVisibility(View.GONE);
				holder.rankText.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * After release, the adapter has no context, loader or list, so it cannot build rows again.
	 */
	public final void release() {
		context = null;
		itemCount = 0;
		imageLoader.getImageCache().clearCache();
		imageLoader = null;
		if(items != null)
			items.clear();
		items = null;
	}
}
