/*
 * Feeds a ListView a paged grid of HotMediaItem entries, two per row, with a trailing load-more
 * row while more pages remain. refresh starts at page 1 through requestPage, which sends the
 * request through HttpManager and marks a load as pending. Each page's items are then handed to
 * appendItems, which clears the pending flag, decides from currentPage and pageLimit whether
 * another page exists, and recomputes the row count. Binding the load-more row in getView asks for
 * the next page, so scrolling to the end drives paging. Images go through one ImageLoader sized to
 * half the screen's short side.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.HotMediaItem;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.util.List;

public final class HotTabMediaAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	private View.OnClickListener itemClickListener;
	
	private List items = null;
	/**
	 * True while pages beyond currentPage are expected; it turns the last row into the load-more
	 * row.
	 */
	private boolean hasMore = true;
	private int currentPage;
	/**
	 * First argument of the last requestPage call, passed again unchanged when the next page is
	 * requested.
	 */
	private int loadedPage;
	/**
	 * Highest page to load; with the default 0, appendItems sets hasMore false unless setPageLimit
	 * ran first.
	 */
	private int pageLimit = 0;
	private int itemCount = 0; // 列表显示的行数(每行两条)
	/**
	 * Set by requestPage and cleared by appendItems, so rebinding the load-more row does not send
	 * a second request for the same page.
	 */
	private boolean loading = false;
	
	private int itemHeight, itemWidth;
	
	private com.galmeto.meshow.util.image.ImageCache picCacheConfig;
	private com.galmeto.meshow.util.image.ImageLoader2 imageLoader;
	
	private final int TYPE_ITEM = 0;
	private final int TYPE_LOAD_MORE = 1;
	
    public HotTabMediaAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
        inflater = LayoutInflater.from(context);
        
        // Half the short screen side less 17dp of spacing, with a 4:3 image; for example 1080 px
        // and 17dp = 51 px at density 3 give (1080 - 51) / 2 = 514 wide and (int)(514 * 0.75) =
        // 385 high.
        itemWidth = (AppPaths.screenShortSide - MeshowUtil.dpToPx(this.context, 17.0F)) / 2; 
        itemHeight = (int)(itemWidth * 0.75f);
        
        picCacheConfig = new com.galmeto.meshow.util.image.ImageCache("picture");
        picCacheConfig.cacheDir = com.galmeto.meshow.util.image.ImageCacheFactory.getCacheDir(this.context);
        
        imageLoader = new com.galmeto.meshow.util.image.ImageLoader(this.context, itemWidth, itemHeight);
        imageLoader.setImageDisplayer((new com.galmeto.meshow.util.image.ImageDisplayer(this.context, picCacheConfig)));
        imageLoader.getImageDisplayer().initCache();
        imageLoader.setLoadingImage(R.drawable.kk_live_room_bg_2);
    }
    
    /**
     * The listener is only attached to cells while they are bound, so cells already on screen get
     * it once they are rebound.
     */
    public final void setOnItemClickListener(View.OnClickListener listener) {
    	this.itemClickListener = listener;
    }
    
    @Override
	public final int getCount() {
		// Logs on every call.
		LogUtil.logInfo("MediaAdapter", "mCount ==> " + itemCount);
		return itemCount;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getViewTypeCount() {
		// Two view types make ListView recycle item rows and the load-more row separately, so
		// getView never receives a convertView of the wrong layout.
		return 2;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// Only the last row can be load-more, and only while hasMore; with hasMore false the last
		// row is an ordinary item row.
		return ((position == (itemCount - 1) && hasMore) ? TYPE_LOAD_MORE : TYPE_ITEM);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        HotMediaViewHolder holder = null;
		// A holder is built only for a new view; a recycled view carries its holder in the tag set
		// below.
		if (null == convertView) {
        	holder = new HotMediaViewHolder(this);
        	switch(getItemViewType(position)) {
        	case TYPE_ITEM:
	            convertView = inflater.inflate(R.layout.kk_hotmedia_item, null);
	            
	            holder.itemLeft = convertView.findViewById(R.id.view1);
	            holder.leftImage = (ImageView)holder.itemLeft.findViewById(R.id.hotmedia_item_iv);
	            holder.leftTitle = (TextView)holder.itemLeft.findViewById(R.id.hotmedia_item_tv);
	            holder.leftReadTimes = (TextView)holder.itemLeft.findViewById(R.id.hotmedia_read_times1);
	            holder.leftDuration = (TextView)holder.itemLeft.findViewById(R.id.hotmedia_item_dur1);
	            
	            holder.itemRight = convertView.findViewById(R.id.view2);
	            holder.rightImage = (ImageView)holder.itemRight.findViewById(R.id.hotmedia_item_iv2);
	            holder.rightTitle = (TextView)holder.itemRight.findViewById(R.id.hotmedia_item_tv2);
	            
	            holder.rightImageBg = (ImageView)convertView.findViewById(R.id.hotmedia_item_iv_bg2);
	            holder.rightViewed = holder.itemRight.findViewById(R.id.hotmedia_viewed2);
	            holder.rightBottomBar = holder.itemRight.findViewById(R.id.hotmedia_bottom_bar2);
	            holder.rightReadTimes =(TextView)holder.itemRight.findViewById(R.id.hotmedia_read_times2);
	            holder.rightDuration = (TextView)holder.itemRight.findViewById(R.id.hotmedia_item_dur2);
	            
	            holder.topGap = convertView.findViewById(R.id.top_gap);
	            holder.bottomGap = convertView.findViewById(R.id.bottom_gap);
				
				// The left image's params are sized once and shared with the right image, so both
				// cells get itemWidth by itemHeight.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.leftImage.getLayoutParams();
				lp.width = itemWidth;
				lp.height = itemHeight;
				
				holder.leftImage.setLayoutParams(lp);
				holder.rightImage.setLayoutParams(lp);
	            
	            break;
	        case TYPE_LOAD_MORE:
	            convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
	            holder.loadProgress = (ProgressBar)convertView.findViewById(R.id.loading_more_progress);
	            holder.loadInfo = (TextView)convertView.findViewById(R.id.loading_more_info);
	            break;
        	}
	        convertView.setTag(holder);
        } else {
        	holder = (HotMediaViewHolder)convertView.getTag();
        }
		
		// Only load-more holders have these views; they start hidden and are shown again below
		// when this row is the load-more row.
		if (holder.loadInfo != null && holder.loadProgress != null) {
			holder.loadInfo.setVisibility(View.GONE);
			holder.loadProgress.setVisibility(View.GONE);
		}
		
		// The 8dp top gap shows only above row 0 and the bottom gap only below the last row;
		// load-more holders have neither, so both checks skip them.
		if (holder.topGap != null) {
			if (position == 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.topGap.getLayoutParams();
				if (lp != null) {
					lp.height = MeshowUtil.dpToPx(context, 8.0F);
					holder.topGap.setLayoutParams(lp);
				}
				
            	holder.topGap.setVisibility(View.VISIBLE);
            } else {
            	holder.topGap.setVisibility(View.GONE);
            }
		}
		
		if (holder.bottomGap != null) {
			if (position == itemCount - 1) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.bottomGap.getLayoutParams();
				if (lp != null) {
					lp.height = MeshowUtil.dpToPx(context, 8.0F);
					holder.bottomGap.setLayoutParams(lp);
				}
				
                holder.bottomGap.setVisibility(View.VISIBLE);
            } else {
            	holder.bottomGap.setVisibility(View.GONE);
            }
		}
		
		int type = getItemViewType(position);
		// Row n shows items 2n and 2n + 1; for example row 2 shows items 4 and 5.
		int itemPosition = position * 2;
		if (type == TYPE_LOAD_MORE) {
			// Binding the load-more row requests the following page and advances currentPage to
			// it, unless a page request is still pending.
			if (!loading) {
				// ++currentPage raises the field before the call, and requestPage stores that same
				// value again.
				requestPage(loadedPage, ++currentPage);
			}
			
			holder.loadInfo.setVisibility(View.VISIBLE);
			holder.loadProgress.setVisibility(View.VISIBLE);
		} else {
			imageLoader.loadImage(((HotMediaItem)items.get(itemPosition)).getToken(), holder.leftImage);
			holder.leftTitle.setText(((HotMediaItem)items.get(itemPosition)).getCity());
			holder.itemLeft.setTag(R.id.media_content, items.get(itemPosition));
			holder.itemLeft.setTag(R.id.media_position, Integer.valueOf(itemPosition));
			holder.leftReadTimes.setText("" + ((HotMediaItem)items.get(itemPosition)).getStatus());
			
			// A time of 0 or below hides the duration label instead of formatting it.
			long value = ((HotMediaItem)items.get(itemPosition)).getLastLoginTime();
			if (value > 0) {
				holder.leftDuration.setText(MeshowUtil.formatHms(value));
				holder.leftDuration.setVisibility(View.VISIBLE);
			} else {
				holder.leftDuration.setVisibility(View.GONE);
			}
			
			if (itemClickListener != null) {
				holder.itemLeft.setOnClickListener(itemClickListener);
			}
			
			// With an odd item count the last item row has no right item; for example 7 items give
			// row 3 the left item 6 and an empty right cell.
			if (itemPosition + 1 < items.size()) {
				holder.rightImage.setVisibility(View.VISIBLE);
				holder.rightImageBg.setVisibility(View.VISIBLE);
				holder.rightViewed.setVisibility(View.VISIBLE);
				holder.rightBottomBar.setVisibility(View.VISIBLE);
				
				imageLoader.loadImage(((HotMediaItem)items.get(itemPosition + 1)).getToken(), holder.rightImage);
				holder.rightTitle.setText(((HotMediaItem)items.get(itemPosition + 1)).getCity());
				holder.rightReadTimes.setText("" + ((HotMediaItem)items.get(itemPosition + 1)).getStatus());
				
				value = ((HotMediaItem)items.get(itemPosition + 1)).getLastLoginTime();
				if (value > 0) {
					holder.rightDuration.setText(MeshowUtil.formatHms(value));
					holder.rightDuration.setVisibility(View.VISIBLE);
				} else {
					holder.rightDuration.setVisibility(View.GONE);
				}
				
				holder.itemRight.setTag(R.id.media_content, items.get(itemPosition + 1));
				holder.itemRight.setTag(R.id.media_position, Integer.valueOf(itemPosition + 1));
				if (itemClickListener != null) {
					holder.itemRight.setOnClickListener(itemClickListener);
				}
			} else {
				// The tags are reset so a recycled cell no longer points at the item it showed
				// before; position -1 marks the empty cell.
				holder.itemRight.setTag(R.id.media_content, null);
				holder.itemRight.setTag(R.id.media_position, Integer.valueOf(-1));
				
				// INVISIBLE rather than GONE keeps the empty cell's space in the layout.
				holder.rightImage.setVisibility(View.INVISIBLE);
				holder.rightImageBg.setVisibility(View.INVISIBLE);
				holder.rightViewed.setVisibility(View.INVISIBLE);
				holder.rightBottomBar.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
	
	public final List getItems() {
		return items;
	}
	
	/**
	 * The loadedPage passed in is stored by requestPage and reused for every later page.
	 */
	public final void refresh(int loadedPage) {
        items.clear();
        // Page 1 restarts paging. itemCount is reset until appendItems runs.
        itemCount = 0;
        notifyDataSetChanged();
        requestPage(loadedPage, 1);
    }
	
	public final void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
	}
	
	public final void appendItems(List list) {
		// Cleared even when list is null, so after a failed page the next bind of the load-more
		// row can send a new request.
		loading = false;
		if (null != list) {
			// The page just received decides hasMore; for example with pageLimit 3, pages 1 and 2
			// leave hasMore true and page 3 sets it false.
			if (currentPage < pageLimit) {
				hasMore = true;
			} else {
				hasMore = false;
			}
			
			items.addAll(list);
			
			if (hasMore) {
				// One row per two items, rounded up, plus the load-more row; for example 7 items
				// with hasMore give ceil(3.5) + 1 = 5 rows, and 4 without it.
				itemCount = (int)Math.ceil((float)items.size() / 2) + 1;
			} else {
				itemCount = (int)Math.ceil((float)items.size() / 2);
			}
			
			notifyDataSetChanged();
		}
	}
	
	private void requestPage(int loadedPage, int currentPage) {
		// Only the request is sent here; its items come back through appendItems, and loading
		// stays true until then.
		HttpManager.getInstance().requestTagNews(loadedPage, currentPage);
		
		loading = true;
		this.currentPage = currentPage;
		this.loadedPage = loadedPage;
	}
	
	public final void clearImageCache() {
		if (imageLoader != null) imageLoader.getImageDisplayer().clearCache();
	}

}
