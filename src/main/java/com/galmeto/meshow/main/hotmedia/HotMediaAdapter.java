/*
 * Backs a list whose row 0 holds a grid of tabs, whose next rows each show two media items side by
 * side, and whose optional last row requests the next page when shown. refresh() clears the list
 * and sends a page-1 request for tab 0 and a tags request through the dispatcher. Replies are fed
 * back through setTabs, setTotalPages, appendMedia and the four success/got-back setters. The row
 * count does not change until both the media and the tab reply are flagged as received;
 * refreshCount then derives it from the list size and hasMore.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.NamedId;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.HotMediaItem;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;

public final class HotMediaAdapter extends BaseAdapter  {

	private LayoutInflater inflater;
	
	Context context;
	
	private View.OnClickListener itemClickListener;
	
	private List mediaList;
	private List tabList;
	
	private final int TYPE_MEDIA = 0;
	private final int TYPE_LOAD_MORE = 1;
	private final int TYPE_TABS = 2;
	private int currentTabId;
	private int currentPage;
	private int pageSize;
	private int totalPages;
	/**
	 * True when the last appended page had currentPage below totalPages; it adds the trailing
	 * load-more row.
	 */
	private boolean hasMore = false;
	/**
	 * Stops getView from sending another page request while one is pending; appendMedia and reset
	 * clear it.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Row count reported to the list; only refresh and refreshCount change it, so rows appear only
	 * after refreshCount runs.
	 */
	private int itemCount = 0;
	private int itemWidth;
	private int itemHeight;

	private ResponseDispatcher dataLoader = new ResponseDispatcher();
	private ImageCache pictureCacheConfig;
	private ImageLoader2 imageLoader;
	
	/**
	 * The two Loaded flags record whether a reply succeeded, and the two GetBack flags record
	 * whether it arrived at all; refreshCount reads all four.
	 */
	private boolean tabLoaded = false;
	private boolean mediaLoaded = false;
	private boolean isTabGetBack=false;
	private boolean isMediaGetBack=false;
	
	private HotTabAdapter tabAdapter;

	public HotMediaAdapter(Context c, List l) {
		context = c;
		mediaList = l;
		inflater = LayoutInflater.from(c);

		// Two columns share the short screen side minus a 17dp margin, for example (1080 - 51) / 2
		// = 514 px wide, with height 514 * 0.75 = 385 px after the int cast.
		itemWidth = (AppPaths.screenShortSide - MeshowUtil.dpToPx(context, 17.0F)) / 2;
		itemHeight = (int) (itemWidth * 0.75);
		pictureCacheConfig = new ImageCache("picture");
		pictureCacheConfig.cacheDir = ImageCacheFactory.getCacheDir(context);
		imageLoader = new ImageLoader(context, itemWidth, itemHeight);
		// The displayer uses the "picture" cache in the app cache directory; init must run before
		// loading, and release closes it.
		imageLoader.setImageDisplayer(new ImageDisplayer(context, pictureCacheConfig));
		imageLoader.getImageDisplayer().init();
		imageLoader.setLoadingImage(R.drawable.kk_live_room_bg_2);
		
		tabList = new ArrayList<NamedId>();
		tabAdapter = new HotTabAdapter(c,tabList);
		}

	public void setMediaGetBack(boolean isGetBack){
		isMediaGetBack = isGetBack;
	}
	public void setMediaSuccess(boolean isMediaSuccess){
		mediaLoaded = isMediaSuccess;
	}
	public void setTabSuccess(boolean isTabSuccess){
		tabLoaded = isTabSuccess;
	}
	public void setTabGetBack(boolean isGetBack){
		isTabGetBack = isGetBack;
	}
	/**
	 * Leaves mediaList and itemCount alone, so callers follow it with refresh, which clears them.
	 */
	public void reset(){
		hasMore = false;
		isLoadingMore = false;
		isMediaGetBack = false;
		isTabGetBack   = false;
		tabLoaded = false;
		mediaLoaded   = false;
	}
	
	public void setItemClickListener(View.OnClickListener listener) {
		
		itemClickListener = listener;
		
	}
	
	/**
	 * A null list is ignored; tabList is refilled in place because the tab grid's adapter holds
	 * that same list.
	 */
	public void setTabs(List tabs) {
		
		if (tabs != null) {
			tabList.clear();
			tabList.addAll(tabs);
			tabAdapter.notifyDataSetChanged();
			refreshCount();
		 
	}}

	
	@Override
	public int getCount() {
		return itemCount;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; callers read items through getMediaList instead.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position; 
	}

	public int getViewTypeCount(){
		return 3;
	}
	
	/**
	 * With itemCount 5 and hasMore true, row 0 is tabs, rows 1 to 3 are media pairs and row 4 is
	 * load-more.
	 */
	@Override
	public int getItemViewType(int position) {
		if(position ==0)
			return TYPE_TABS;
		else 
			return 	(position == itemCount-1 && hasMore) ? TYPE_LOAD_MORE : TYPE_MEDIA;
	}
	
	
	@Override
	public View getView(final int rawPosition, View convertView, ViewGroup parent) {
		final MediaViewHolder holder;
		// The list only recycles a view into a row of the same view type, so the holder taken from
		// the tag matches this row's layout.
		if (convertView == null) {
			holder = new MediaViewHolder(this);
			switch (getItemViewType(rawPosition)) {
			case TYPE_MEDIA:
				convertView = inflater.inflate(R.layout.kk_hotmedia_item, null);
				holder.itemView1 = convertView.findViewById(R.id.view1);
				holder.coverImage1 = (ImageView) holder.itemView1.findViewById(R.id.hotmedia_item_iv);
				holder.title1 = (TextView) holder.itemView1.findViewById(R.id.hotmedia_item_tv);
				holder.readCount1 = (TextView) holder.itemView1.findViewById(R.id.hotmedia_read_times1);
				holder.duration1 = (TextView) holder.itemView1.findViewById(R.id.hotmedia_item_dur1);
				
				holder.itemView2 = convertView.findViewById(R.id.view2);
				holder.coverImage2 = (ImageView) holder.itemView2.findViewById(R.id.hotmedia_item_iv2);
				holder.title2 = (TextView) holder.itemView2.findViewById(R.id.hotmedia_item_tv2);
				holder.coverBg2 = (ImageView) convertView.findViewById(R.id.hotmedia_item_iv_bg2);
				holder.viewedMark2 =  holder.itemView2.findViewById(R.id.hotmedia_viewed2);
				holder.bottomBar2 =  holder.itemView2.findViewById(R.id.hotmedia_bottom_bar2);
				holder.readCount2 = (TextView) holder.itemView2.findViewById(R.id.hotmedia_read_times2);
				holder.duration2 = (TextView) holder.itemView2.findViewById(R.id.hotmedia_item_dur2);
					
				holder.topGap = convertView.findViewById(R.id.top_gap);
				holder.bottomGap = convertView.findViewById(R.id.bottom_gap);
				
				// The same LayoutParams object goes on both covers, so both get itemHeight.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.coverImage1.getLayoutParams();
				lp.height = itemHeight;
				holder.coverImage1.setLayoutParams(lp);
				holder.coverImage2.setLayoutParams(lp);
				break;
				
			case TYPE_TABS:
				convertView = inflater.inflate(R.layout.kk_tab_view, null);
				holder.tabGrid = (GridView) convertView.findViewById(R.id.hotmedia_gv_tab);
				break;
			case TYPE_LOAD_MORE:
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
				holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
				holder.loadingInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (MediaViewHolder) convertView.getTag();
		}

		//间隙处理
		if (holder.topGap != null) {
			// topGap shows only above the first media row; tabs and load-more holders leave it
			// null.
			if (rawPosition == 1) {
				holder.topGap.setVisibility(View.VISIBLE);
			} else {
				holder.topGap.setVisibility(View.GONE);
			}
		}
		if (holder.bottomGap != null) {
			// bottomGap shows on the final row, which is a media row only when hasMore is false.
			if (rawPosition == itemCount - 1) {
				holder.bottomGap.setVisibility(View.VISIBLE);
			} else {
				holder.bottomGap.setVisibility(View.GONE);
			}
		}
		
		// Hidden on every bind and shown again below only for load-more rows.
		if (holder.loadingInfo != null && holder.loadingProgress != null) {
			holder.loadingInfo.setVisibility(View.GONE);
			holder.loadingProgress.setVisibility(View.GONE);
		}
		
		int index = 0;
		if(getItemViewType(rawPosition) == 2){
			
			if(null != tabAdapter){
				holder.tabGrid.setAdapter(tabAdapter);
				holder.tabGrid.setOnItemClickListener(new TabItemClickListener(this));
			}
	
		}
		else if (getItemViewType(rawPosition) == TYPE_LOAD_MORE) {
			// Showing the load-more row requests the next page of the current tab, once per reply.
			// currentPage is incremented before loadPage records it.
			if (!isLoadingMore) {
				isLoadingMore = true;
				loadPage(currentTabId, ++currentPage);
			}
			holder.loadingInfo.setVisibility(View.VISIBLE);
			holder.loadingProgress.setVisibility(View.VISIBLE);
		} else {
			
			// Each media row after the tab row shows two items, so row 3 shows items 4 and 5.
			index= (rawPosition-1) * 2;
			
			imageLoader.loadImage(((HotMediaItem)mediaList.get(index)).getToken(), holder.coverImage1);
			holder.title1.setText(((HotMediaItem)mediaList.get(index)).getCity());
			// The click listeners read these tags to find the item and its list index.
			holder.itemView1.setTag(R.id.media_content, mediaList.get(index));
			holder.itemView1.setTag(R.id.media_position, index);
			if (itemClickListener != null) {
				holder.itemView1.setOnClickListener(itemClickListener);
			}
			// The getStatus value is shown as the read count, and ReadCountHandler's increment of
			// it appears here after notifyDataSetChanged.
			holder.readCount1.setText("" + ((HotMediaItem)mediaList.get(index)).getStatus());
			long durationMs1 = ((HotMediaItem)mediaList.get(index)).getLastLoginTime();
			// A non-positive getLastLoginTime hides the duration label instead of showing zero.
			if (durationMs1 > 0) {
				holder.duration1.setText(MeshowUtil.formatHms(durationMs1));
				holder.duration1.setVisibility(View.VISIBLE);
			} else {
				holder.duration1.setVisibility(View.GONE);
			}
			
			// An odd list size leaves the last row's second cell without an item.
			if (index + 1 < mediaList.size()) {
				holder.coverImage2.setVisibility(View.VISIBLE);
				holder.coverBg2.setVisibility(View.VISIBLE);
				holder.viewedMark2.setVisibility(View.VISIBLE);
				holder.bottomBar2.setVisibility(View.VISIBLE);
				imageLoader.loadImage(((HotMediaItem)mediaList.get(index+1)).getToken(), holder.coverImage2);
				holder.title2.setText(((HotMediaItem)mediaList.get(index+1)).getCity());
				holder.readCount2.setText("" + ((HotMediaItem)mediaList.get(index + 1)).getStatus());
				long durationMs2 = ((HotMediaItem)mediaList.get(index+1)).getLastLoginTime();
				if (durationMs2 > 0) {
					holder.duration2.setText(MeshowUtil.formatHms(durationMs2));
					holder.duration2.setVisibility(View.VISIBLE);
				} else {
					holder.duration2.setVisibility(View.GONE);
				}
				holder.itemView2.setTag(R.id.media_content, mediaList.get(index+1));
				holder.itemView2.setTag(R.id.media_position, index+1);
				if (itemClickListener != null) {
					holder.itemView2.setOnClickListener(itemClickListener);
				}
			} else {
				// INVISIBLE keeps the cell's space, and the null content tag makes the shared
				// click listener skip it.
				holder.itemView2.setTag(R.id.media_content, null);
				holder.itemView2.setTag(R.id.media_position, -1);
				holder.coverImage2.setVisibility(View.INVISIBLE);
				holder.coverBg2.setVisibility(View.INVISIBLE);
				holder.viewedMark2.setVisibility(View.INVISIBLE);
				holder.bottomBar2.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}
	

	public List getMediaList() {
		return mediaList;
	}

	/**
	 * itemCount drops to 0 at once, so the list is empty until both replies come back and
	 * refreshCount runs.
	 */
	public void refresh() {
		mediaList.clear();
		itemCount = 0;
		notifyDataSetChanged();
		loadPage(0, 1);
		ServerTask task = HttpManager.getInstance().requestMediaTags(0);
		dataLoader.addCallback(task);
	}

	public void setTotalPages(int p) {
		totalPages = p;
	}

	/**
	 * setTotalPages must be called before this for the same reply, because hasMore compares
	 * currentPage with totalPages here; a null page clears isLoadingMore but keeps hasMore and the
	 * count.
	 */
	public void appendMedia(List t) {
		isLoadingMore = false;
		if (t != null) {
			if (currentPage < totalPages) {
				hasMore = true;
			} else {
				hasMore = false;
			}
			mediaList.addAll(t);
			refreshCount();
		}
	}

	/**
	 * Counts one row per item pair, one tab row and one load-more row when hasMore is set. For
	 * example, 5 items with hasMore give ceil(2.5) + 1 + 1 = 5 rows.
	 */
	private void refreshCount() {
		
		if (isMediaGetBack && isTabGetBack) {
			if (tabLoaded) {
				if (mediaLoaded) {
					if (hasMore) {
						itemCount = (int)Math.ceil(mediaList.size()/2f)+1+1;
					} else {
						itemCount =  (int)Math.ceil(mediaList.size()/2f)+1;
					}
				} else {
					// When media failed but tabs loaded, only the tab row is shown.
					hasMore = false;
					itemCount = 1;
				}
			} else {
				// When both replies failed, itemCount keeps its previous value, but the list is
				// still notified.
				if (mediaLoaded) {
					if (hasMore) {
						itemCount = (int)Math.ceil(mediaList.size()/2f)+1+1;
					} else {
						itemCount = (int)Math.ceil(mediaList.size()/2f)+1;
					}
				}
			}
			notifyDataSetChanged();
		}
		LogUtil.logInfo("MediaAdapter", "isMediaGetBack : " + isMediaGetBack + "; isTabGetBack : " + isTabGetBack + "; getTabSuccess : " + tabLoaded
				+ "; getMediaSuccess : " + mediaLoaded + "; mCount : " + itemCount + "; isHaveMore : " + hasMore);
		}
	

	/**
	 * Records the tab and page after sending the request; getView increments currentPage before
	 * calling here, so both agree.
	 */
	private void loadPage(int tabId, int index) {
		ServerTask task = HttpManager.getInstance().requestTagNews(tabId, index);
		dataLoader.addCallback(task);
		currentPage = index;
		pageSize = 20;
		currentTabId = tabId;
		LogUtil.logInfo("MediaAdapter", "current tabId is : " + tabId + ", current index is : " + currentPage);
	}
	
	/**
	 * Closes the image displayer, then calls startDispatch on the dispatcher that collected this
	 * adapter's request tasks.
	 */
	public void release() {
		if (imageLoader != null) {
			imageLoader.getImageDisplayer().close();
		}
		
		dataLoader.startDispatch();
	}

}
