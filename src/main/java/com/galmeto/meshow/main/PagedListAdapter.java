/*
 * Adapter for the fans/follows list that shows RoomNode rows a page at a time. While pages remain,
 * getCount includes one extra row after the items, and getView draws it as a load-more row.
 * Binding that row calls requestNextPage, which asks FansOrFollows to fetch. appendItems then adds
 * the page, moves currentPage on and recomputes itemCount. The loading and endReached flags keep
 * redraws from firing duplicate requests and let an empty page be retried. Avatars go through an
 * ImageLoader whose ImageDisplayer draws on a shared ImageCache; stop and release empty that
 * cache.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.widget.CircleImageView;

import java.util.ArrayList;

/** 粉丝/关注列表适配器，支持分页加载 */
public final class PagedListAdapter extends BaseAdapter implements ImageLoadListener {

	/** 上下文 */
	protected Context context;
	/** 数据项 */
	protected ArrayList items;
	/**
	 * currentPage is the next page to fetch, starting at 1, and reset sets it to 0. itemCount is
	 * what getCount reports: the items, plus one load-more row while pages remain.
	 */
	protected int currentPage = 1, totalPages, itemCount;
	private int userId;
	private long roomId;
	/**
	 * loading is true while a page request is pending, so binding the load-more row does not
	 * request again. endReached is set when a page arrives empty.
	 */
	protected boolean loading, endReached;
	private View.OnClickListener loadMoreListener; 
	/** 头像载入器 */
	private ImageLoader3 imageLoader;
	private ImageCache imageCache;

	public PagedListAdapter(Context context, int userId, long roomId) {
		this.context = context;
		items = new ArrayList();
		this.userId = userId;
		this.roomId = roomId;
		// Avatars are sized to 50dp converted to pixels with the screen density; at density 2 that
		// is 100.
		imageLoader = new ImageLoader(context, (int) (50 * AppPaths.density));
		imageLoader.setImageLoadListener(this);
		imageLoader.setLoadingImage(R.drawable.loadingImage);
		imageCache = new ImageCache("picture");
		imageCache.cacheSize = ImageCacheFactory.getCacheSize(context);
		ImageDisplayer imageDisplayer = new ImageDisplayer(context, imageCache);
		imageLoader.setImageDisplayer(imageDisplayer);
	}

	public final void setClickListener(View.OnClickListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public final void setFollowStateText(TextView followBtn, boolean isFollow) {

		if (followBtn != null) {
			if (isFollow) {
				followBtn.setText(context.getResources().getText(R.string.followed));
				followBtn.setTextColor(context.getResources().getColor(R.color.followedText));
			} else {
				followBtn.setText(context.getResources().getText(R.string.follow));
				followBtn.setTextColor(context.getResources().getColor(R.color.followText));
			}
		}
	}

	protected final boolean isLoadMorePosition(int position) {
		// With 20 items and totalPages 3, after two pages currentPage is 3, so position 20 is the
		// load-more row; after page 3 it becomes 4 and no position matches.
		return currentPage <= totalPages && position == (items.size());
	}

	/***
	 * 设置数据总页数信息
	 * @param totalPages 数据总页数
	 */
	public final void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	/** 是否正在载入更多数据 */
	final boolean isLoading() {
		return this.loading;
	}

	/** 获取当前已载入的页码 */
	final int getCurrentPage() {
		return currentPage;
	}

	/** 追加下一页的项目 */
	protected final void appendItems(ArrayList roomNodes) {
		// A null or empty page leaves currentPage and itemCount as they are and sets endReached,
		// which makes the load-more row retry instead of fetching at once.
		if (roomNodes != null && roomNodes.size() != 0) {
			items.addAll(roomNodes);
			currentPage++;
			// With totalPages 3, appending page 3 moves currentPage to 4, so itemCount drops the
			// load-more row; after page 2 it is items.size() + 1.
			if (currentPage > totalPages) {
				itemCount = items.size();
			} else {
				itemCount = items.size() + 1;
			}
		} else {
			endReached = true;
		}

		loading = false;
		notifyDataSetChanged();
	}

	/** 停止转圈圈载入 */
	final void stopLoading() {
		// The page counter is left unchanged, so the next bind of the load-more row asks for the
		// same page again if a network is reported.
		loading = false;
		notifyDataSetChanged();
	}

	/** 重置 */
	final void reset() {
		if (items != null) {
			items.clear();
		}

		// getCount returns 0 after this until appendItems adds a page.
		itemCount = 0;
		totalPages = 0;
		currentPage = 0;
		loading = false;
	}

	@Override
	public final int getCount() {
		return itemCount;
	}

	@Override
	public final Object getItem(int position) {
		// The load-more position has no entry in items, so callers must pass only positions below
		// items.size().
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder holder = null;
		// Each inflated row holds both the user layout and the load-more layout. A recycled view
		// can therefore serve either kind, and visibility picks which part shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fansItem,
					null);
			holder = new ViewHolder(this);
			holder.container = convertView.findViewById(R.id.itemContainer);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.avatar);
			holder.avatar.setBorderWidth(0);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.countText = (TextView) convertView.findViewById(R.id.count);
			
			holder.loadMoreView = convertView.findViewById(R.id.loadMore);
			// The listener is attached once per inflated view and acts on this adapter whatever
			// row the view later shows.
			holder.loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
			
			holder.hintText = (TextView) convertView.findViewById(R.id.loadMoreHint);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.loadMoreProgress);
			 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The row just past the items, while currentPage <= totalPages, shows the
		// load-more layout instead of a user.
		if (isLoadMorePosition(position)) {
			holder.container.setVisibility(View.GONE);
			holder.loadMoreView.setVisibility(View.VISIBLE);
			holder.hintText.setVisibility(View.VISIBLE);

			// After an empty page, the first bind only swaps the spinner for the load-more hint. A
			// later bind, with the spinner hidden and a network type above 0, clears endReached
			// and retries the fetch.
			if (endReached) {
				// 重新看到“加载更多”
				if ((holder.progressBar.getVisibility() == View.VISIBLE)) {
					holder.progressBar.setVisibility(View.GONE);
					holder.hintText.setText(R.string.loadMore);
				} else if (MeshowUtil.getNetworkType(context) > 0) {
					endReached = false;
					loading = true;
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.hintText.setText(R.string.loading);
					requestNextPage();
				} else {
					holder.progressBar.setVisibility(View.GONE);
					holder.hintText.setText(R.string.noNetwork);
				}
			} else {
				if (loading) {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.hintText.setText(R.string.loading);
				} else {
					// loading is set before requestNextPage, so redraws during the request only
					// show the spinner and do not fetch again.
					if (MeshowUtil.getNetworkType(context) > 0) {
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.hintText.setText(R.string.loading);
						loading = true;
						requestNextPage();
					} else {
						holder.progressBar.setVisibility(View.GONE);
						holder.hintText.setText(R.string.noNetwork);
					}
				}
			}
		} else {
			holder.loadMoreView.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);

			// Rows below items.size() each hold a RoomNode. A sex value of 1 picks the male icon
			// and any other value the female one.
			RoomNode roomNode = (RoomNode) items.get(position);
			holder.nameText.setText(roomNode.getRoomName());
			String liveLogo = null;
		
			int href = userId;
			holder.countText.setVisibility(View.GONE);

			int statusIcon = roomNode.getSex() == 1 ? R.drawable.iconMale : R.drawable.iconFemale;
			holder.statusIcon.setImageResource(statusIcon);

			int imgType = R.drawable.defaultAvatar;
			liveLogo = roomNode.getAvatar();
			Log.i("imgType", position + ":" + liveLogo);
			// Without an avatar URL the default image is set directly, which replaces whatever a
			// recycled row was showing.
			if (TextUtils.isEmpty(liveLogo)) {
				holder.avatar.setImageResource(imgType);
			} else {
				imageLoader.loadImage(liveLogo, holder.avatar);
			}
		}

		return convertView;
	}
	
	/** 请求下一页的项目 */
	private void requestNextPage() {
		// context must be a FansOrFollows, otherwise this cast throws ClassCastException.
		FansOrFollows foas = (FansOrFollows) context;
		foas.httpGetData();
	} 

	public final void refreshView() {
		notifyDataSetChanged(); 
	}
	
	public final void updateView() { 
		notifyDataSetChanged();
	}

	/** 页面恢复：重绘，可见行重新载入头像 */
	public final void resume() {
		notifyDataSetChanged();
	}

	/** 页面停止：放掉内存中的头像，resume 时再载入 */
	public final void stop() {
		if (imageLoader != null) {
			imageLoader.getImageDisplayer().clearCache();
		}
	}

	/** 行内没有关注按钮，点到的总是行本身 */
	final boolean isFollowClicked(int position) {
		return false;
	}

	/**
	 * Afterwards items and context are null and getCount is 0, so the adapter can no longer bind
	 * rows.
	 */
	public final void release() {
		if (items != null) {
			items.clear();
		}
		
		items = null;
		itemCount = 0;
		context = null;
		
		if(imageLoader != null) {
			imageLoader.getImageDisplayer().clearCache();
			imageLoader = null;
		}
	}
	
	@Override
	public final void imageBackground(ImageView imageView) {
		
	}
	
	@Override
	public final boolean willRecycleBitmap(String key) {
		return false;
	}



}
