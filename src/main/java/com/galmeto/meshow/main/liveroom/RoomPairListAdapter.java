/*
 * ListView adapter that shows rooms two to a row and pages more rooms in from the server. A
 * refresh, or binding the footer row, sends a request through HttpManager, and mLoadType chooses
 * the endpoint. appendRooms takes a page of rooms, then merges, sorts and recounts the rows before
 * notifying the list; setTotalCount supplies the server total that decides whether a footer row
 * remains. mIsRefreshing and mIsLoadingMore carry state from a request to its answer: a refresh
 * makes the next non-empty page replace the list, and the loading flag stops a rebound footer from
 * sending a second request. release tears everything down and must be the last call.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 热门明星页面的adapter
 */
@SuppressLint("ResourceAsColor")
public class RoomPairListAdapter extends BaseAdapter {
    private static final String TAG = RoomPairListAdapter.class.getSimpleName();
    private View.OnClickListener mItemClickListener;
    
	/**
	 * Thumbnail size in pixels, set once in the constructor and used both by the image loader and
	 * for the two thumbnails of every row.
	 */
	private int mThumbWidth, mThumbHeight;
	/**
	 * Chooses the page source: 0 is the live room list for mLiveRoomType, 1 is rooms by type, 2 is
	 * the current user's area; any other value sends no request.
	 */
	private int mLoadType = 0;
	/**
	 * View types from getItemViewType: a row holding two rooms, or the single footer row whose
	 * binding requests the next page.
	 */
	private final static int TYPE_NORMAL = 0;
	private final static int TYPE_LOAD_MORE = 1;
	
	private ImageCache mPictureCache;
	private ImageLoader2 mImageLoader;

    /**
     * RoomNode objects in display order; row p shows entries 2p and 2p+1.
     */
    private ArrayList mRoomList;
    private Context mContext;
    private ListView mListView;
    
    /**
     * True while a page request is outstanding; appendRooms and onLoadMoreFailed clear it.
     */
    private boolean mIsLoadingMore;
    /**
     * Room total reported by the server through setTotalCount. appendRooms adds a footer row only
     * while the list is shorter than this.
     */
    private int mTotalCount;
    private ResponseDispatcher mPageLoader;
    /**
     * Set by onLoadMoreFailed so that the next footer bind shows the failure text instead of
     * sending a request; that bind clears it again.
     */
    private boolean mLoadMoreFailed;
    /**
     * Row count returned by getCount: pairs of rooms plus an optional footer row.
     */
    private int mItemCount;
    /**
     * Room category sent with the list requests. It also decides sorting (categories 11 and 17 are
     * not sorted) and the first row's top margin.
     */
    private int mLiveRoomType = 0;
    /**
     * When positive, it replaces the computed row count and rules out the footer row.
     */
    private int mFixedCount = -1;
    /**
     * Set by refresh and startRefresh so that the next non-empty appendRooms replaces the list
     * instead of extending it.
     */
    private boolean mIsRefreshing;
    

    public RoomPairListAdapter(Context context, ListView listView, int liveRoomType, int loadType) {
    	mLiveRoomType = liveRoomType;
    	mLoadType = loadType;
        mContext = context;
        mListView = listView;
        mRoomList = new ArrayList();
        // Half of the short screen side, minus two density units overall and four per tile. With
        // 1080 px and density 3: (1080-6)/2-12 = 525 px wide. The height is the width divided by
        // 4/3, so 393.75, cast down to 393.
        mThumbWidth = (int) ((AppPaths.screenShortSide - AppPaths.density * 2)/2-4*AppPaths.density);
        mThumbHeight = (int) (mThumbWidth / 1.3333333333333333);

        // Thumbnails go through a memory cache named "picture" with a disk cache behind it, and
        // show kk_live_room_bg_2 until they load.
        mPictureCache = new ImageCache("picture");
        mPictureCache.diskCache = ImageCacheFactory.create(mContext);

        mImageLoader = new ImageLoader(mContext, mThumbWidth, mThumbHeight);
        mImageLoader.setImageDisplayer(new ImageDisplayer(context, mPictureCache));
        mImageLoader.setLoadingImage(R.drawable.kk_live_room_bg_2);
        mPageLoader = new ResponseDispatcher();
    }

    /**
     * Starts again from offset 0 on the endpoint chosen by mLoadType. The flags are set before the
     * request, so the answer replaces the current rooms instead of being appended.
     */
    public final void refresh() {
        mIsRefreshing = true;
        mIsLoadingMore = false;
        if (mLoadType == 0) {
            loadRoomPage(0);
        } else if (mLoadType == 1) {
            loadRoomsByType(0);
        } else if(mLoadType == 2){
            loadMyRoomPage(0, 10);
        }
    }
    
    /**
     * Same flag changes as refresh but sends no request; the next non-empty appendRooms still
     * replaces the list.
     */
    public final void startRefresh() {
        mIsRefreshing = true;
        mIsLoadingMore = false;
    }
    
    public final boolean isRefreshing() {
        return mIsRefreshing;
    }
    
    /**
     * Adds one page to the list and recomputes the row count. A null or empty page only clears
     * both flags; the rooms and the row count stay as they were.
     */
    public final void appendRooms(ArrayList rooms) {
    	if(rooms==null||rooms.size()==0){
            mIsLoadingMore = false;
            mIsRefreshing = false;
    		return;
    	}
        if (mIsRefreshing) {
            mRoomList.clear();
        }
        mIsLoadingMore = false;
        mIsRefreshing = false;
        if (mIsLoadingMore && mIsRefreshing) {
            LogUtil.logError(TAG, "mIsLoadingMore but mIsRefreshing");
            mIsLoadingMore = false;
        }
        else {
            int oldSize = mRoomList.size();
            int roomSize = rooms.size();
            LogUtil.logVerbose(TAG, "appendRooms->" + oldSize + " + " + roomSize);
            mRoomList.addAll(rooms);
            
            LogUtil.logInfo(TAG, "miLiveRoomType-->"+mLiveRoomType);
            // Categories 11 and 17 keep server order; every other category re-sorts the whole list
            // by live type. Collections.sort is stable, so rooms that compare equal keep the order
            // they arrived in.
            if ((mLiveRoomType!=11)&&(mLiveRoomType!=17)) {
                RoomSortComparator sortComparator = new RoomSortComparator();
                Collections.sort(mRoomList, sortComparator);
            }
            
            int newSize = mRoomList.size();
            // A full page (10 or more rooms) gives pairs rounded up, plus a footer row while more
            // rooms remain. Example: 20 rooms out of 35 gives ceil(20/2) = 10 rows plus 1 footer =
            // 11.
            if (roomSize >= 10) {
                mItemCount = (int) Math.ceil(newSize / 2.0);
                if ((mFixedCount <= 0) && (newSize < mTotalCount)
                    ) {
                    mItemCount++;
                }
            }
            else if (roomSize != 0) {
                if (newSize == mTotalCount) {
                    mItemCount = (int) Math.ceil(newSize / 2.0);
                }
                else {
                    LogUtil.logError(TAG, "it's not the lastPage but get roomSize->" + roomSize);
                }
            }
            else {
                LogUtil.logError(TAG, "get room data size 0");
            }
            // Applied last, so it wins over both branches above.
            if(mFixedCount>0){
            	mItemCount = mFixedCount;
            }
            LogUtil.logVerbose(TAG, "count = " + mItemCount);
            notifyDataSetChanged();
        }

    }
    
    public final void setItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }
    
    public final void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public final boolean isLoadingMore() {
        return mIsLoadingMore;
    }
    
    /**
     * Rebinds the list so the footer row shows the failure text; binding the footer after that
     * sends the request again.
     */
    public final void onLoadMoreFailed() {
        mIsLoadingMore = false;
        mLoadMoreFailed = true;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mItemCount;
    }

    /**
     * Rows are built from mRoomList by position, so no item or id is exposed for a single row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2 + 1;
    }

    /**
     * Only the last row can be the footer, and only while no fixed count is set and the list size
     * differs from the server total.
     */
    @Override
    public int getItemViewType(int position) {        
        int type = TYPE_NORMAL;
        if ((mFixedCount>0) || (position != (mItemCount - 1)) || (mRoomList.size() == mTotalCount)) {
            type = TYPE_NORMAL;
        } else {
            type = TYPE_LOAD_MORE;
        }
        LogUtil.logVerbose(TAG, "getItemViewType_" + position + " = " + type);
        return type;
    }

    /**
     * Empties the list and shows no rows; the loading flags and the total are left unchanged.
     */
    public final void clearRooms() {
        mRoomList.clear();
        mItemCount = 0;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        RoomPairViewHolder holder = null;
        LogUtil.logInfo(TAG,"getView"+position+" ==>itemType="+viewType);
        // New views are inflated for their view type. Recycled views reuse the holder stored in
        // their tag, and ListView hands a view back only for the same view type.
        if (convertView == null) {
            holder = new RoomPairViewHolder(this);
            switch (viewType) {
                case TYPE_NORMAL:

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.kk_room_list_item_2,null);
                    holder.firstItem = convertView.findViewById(R.id.roomitem2_1);
                    holder.firstName = (TextView) holder.firstItem.findViewById(R.id.room_name);
                    holder.firstMemCount=(TextView) holder.firstItem.findViewById(R.id.room_mem_count);
                    holder.firstThumb = (ImageView) holder.firstItem.findViewById(R.id.room_thumb);
                    holder.firstPlayIcon = (ImageView) holder.firstItem.findViewById(R.id.room_play_icon);
                    holder.firstBlackBg = (ImageView)holder.firstItem.findViewById(R.id.room_black_bg);
                    holder.firstLevelIcon = (ImageView) holder.firstItem.findViewById(R.id.room_lv_icon);
                    holder.firstBeautyIcon = (ImageView) holder.firstItem.findViewById(R.id.new_beauty);
					
                    // Both thumbnails get the same LayoutParams object, so they share the computed
                    // size.
                    ViewGroup.LayoutParams mlaail =   holder.firstThumb.getLayoutParams();
                    mlaail.width= mThumbWidth;
                    mlaail.height=  mThumbHeight;
                    holder.firstThumb.setLayoutParams(mlaail);
                    holder.secondItem =  convertView.findViewById(R.id.roomitem2_2);
                    holder.secondName = (TextView) holder.secondItem.findViewById(R.id.room_name);
                    holder.secondMemCount = (TextView) holder.secondItem.findViewById(R.id.room_mem_count);
                    holder.secondPlayIcon = (ImageView) holder.secondItem.findViewById(R.id.room_play_icon);
                    holder.secondBlackBg = (ImageView)holder.secondItem.findViewById(R.id.room_black_bg);
                    holder.secondThumb = (ImageView) holder.secondItem.findViewById(R.id.room_thumb);	
                    holder.secondLevelIcon = (ImageView) holder.secondItem.findViewById(R.id.room_lv_icon);
                    holder.secondBeautyIcon = (ImageView) holder.secondItem.findViewById(R.id.new_beauty2);
					
                    holder.secondThumb.setLayoutParams(mlaail);
 
					
                    break;
                case TYPE_LOAD_MORE:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.kk_room_list_loadmore, null);
                    holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                    holder.loadingInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
                    break;
                default:
                        break;
            }
            // Footer rows have no room tiles, so only two-room rows get the click listener on each
            // tile's click_area.
            if(holder.firstItem!=null)
            	holder.firstItem.findViewById(R.id.click_area).setOnClickListener(mItemClickListener);
            if(holder.secondItem!=null)
            	holder.secondItem.findViewById(R.id.click_area).setOnClickListener(mItemClickListener);
            convertView.setTag(holder);
        }
        else {
            holder = (RoomPairViewHolder) convertView.getTag();
        }

        // Load types 1 and 2 give the first row an 11 dp top gap. A recycled view that brings that
        // gap to another position is set back to 3 dp.
        if((mLoadType == 2 || mLoadType == 1) && holder.firstItem!=null && holder.secondItem!=null){
        	LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)holder.firstItem.getLayoutParams();
        	LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)holder.secondItem.getLayoutParams();
        	if(position==0){
        	    if(layoutParams1!=null&&layoutParams2!=null){
        	    	layoutParams1.topMargin = MeshowUtil.dpToPx(mContext, 11);
        	        layoutParams2.topMargin = MeshowUtil.dpToPx(mContext, 11);
                	holder.firstItem.setLayoutParams(layoutParams1);
                	holder.secondItem.setLayoutParams(layoutParams2);
        	    }        		
        	}else{
        		if(layoutParams1!=null&&layoutParams1.topMargin==MeshowUtil.dpToPx(mContext, 11)){
        			layoutParams1.topMargin = MeshowUtil.dpToPx(mContext, 3);
            	    layoutParams2.topMargin = MeshowUtil.dpToPx(mContext, 3);
                    holder.firstItem.setLayoutParams(layoutParams1);
                    holder.secondItem.setLayoutParams(layoutParams2);        			
        		}
        	}
        }
  
        // Same rule with 7 dp for categories 24, 25, 26 and 28. When both blocks apply, this one
        // runs last, so row 0 ends up with 7 dp.
        if((mLiveRoomType == 24||mLiveRoomType == 28||mLiveRoomType == 25||mLiveRoomType == 26)&&holder.firstItem!=null&&holder.secondItem!=null){
	      	LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)holder.firstItem.getLayoutParams();
        	LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)holder.secondItem.getLayoutParams();
        	if(position==0){
        	    if(layoutParams1!=null&&layoutParams2!=null){
        	    	layoutParams1.topMargin = MeshowUtil.dpToPx(mContext, 7);
        	        layoutParams2.topMargin = MeshowUtil.dpToPx(mContext, 7);
                	holder.firstItem.setLayoutParams(layoutParams1);
                	holder.secondItem.setLayoutParams(layoutParams2);
        	    }        		
        	}else{
        		if(layoutParams1!=null&&layoutParams1.topMargin==MeshowUtil.dpToPx(mContext, 7)){
        			layoutParams1.topMargin = MeshowUtil.dpToPx(mContext, 3);
            	    layoutParams2.topMargin = MeshowUtil.dpToPx(mContext, 3);
                    holder.firstItem.setLayoutParams(layoutParams1);
                    holder.secondItem.setLayoutParams(layoutParams2);        			
        		}
        	}
        }

        

        if (viewType == TYPE_LOAD_MORE ) {
            LogUtil.logVerbose(TAG, "mIsLoadingMore = " + mIsLoadingMore
            				+ " , mIsLoadingMoreFailed = "+mLoadMoreFailed);
            // Binding the footer is what requests the next page. mIsLoadingMore blocks a second
            // request while the footer is rebound. After a failure the failure text is shown once
            // and the flag is cleared, so the next bind requests again.
            if (!mIsLoadingMore) {
                if (mLoadMoreFailed) {
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_load_failed);
                    mLoadMoreFailed = false;
                }
                else {
                    mIsLoadingMore = true;
                    holder.loadingProgress.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_loading);
                    if (mLoadType == 0) {
                        // The next page starts at the current list size; with 20 rooms loaded, the
                        // offset is 20.
                        loadRoomPage(mRoomList.size());
                    } else if (mLoadType == 1) {
                        loadRoomsByType(mRoomList.size());
                    } else if(mLoadType == 2){
                        loadMyRoomPage(mRoomList.size(), 10);
                    }
                }
            }
        }
        else {
        	
            // Row p holds rooms 2p and 2p+1; for example, row 3 shows rooms 6 and 7.
            final int getStart = position * 2;
            RoomNode curRoomFirst = null;
            int roomListSize = mRoomList.size();
            LogUtil.logInfo(TAG, "getView_" + position + ",getStart = " + getStart);
            
            if (getStart < roomListSize) {
                curRoomFirst = (RoomNode) mRoomList.get(getStart);
            }
        	// The tag is set even when it is null, so a recycled tile does not keep its previous
        	// room.
        	holder.firstItem.findViewById(R.id.click_area).setTag(R.string.room_node_tag ,curRoomFirst);
            if(curRoomFirst!=null){
            	holder.firstItem.setVisibility(View.VISIBLE);
            	setRoomData(holder.firstBeautyIcon,holder.firstThumb,holder.firstLevelIcon,holder.firstName,holder.firstPlayIcon,holder.firstBlackBg,holder.firstMemCount,curRoomFirst);
            }else{
            	LogUtil.logError(TAG, "mRoomList.get("+getStart+") is null ");
            	
            	// INVISIBLE rather than GONE, so the empty tile keeps its space in the row.
            	holder.firstItem.setVisibility(View.INVISIBLE);
            }
            // 第二个
            RoomNode curRoomSecond = null;
            // An odd room count leaves the second tile of the last row empty.
            if (getStart + 1 < roomListSize) {
                curRoomSecond = (RoomNode) mRoomList.get(getStart+1);
            }
        	holder.secondItem.findViewById(R.id.click_area).setTag(R.string.room_node_tag ,curRoomSecond);
            if(curRoomSecond!=null){
            	holder.secondItem.setVisibility(View.VISIBLE);
            	setRoomData(holder.secondBeautyIcon,holder.secondThumb,holder.secondLevelIcon,holder.secondName,holder.secondPlayIcon,holder.secondBlackBg,holder.secondMemCount,curRoomSecond);
            }else{
            	LogUtil.logError(TAG, "mRoomList.get("+getStart+") is null ");
            	
            	holder.secondItem.setVisibility(View.INVISIBLE);
            }
            
        }

        return convertView;
    }

	/**
	 * Fills one tile from a room. Gift count 3, 6 or 9 picks one of three badge drawables; any
	 * other value hides the badge. The count text shows getStatus(). Live type 0 hides that count
	 * and shows the not-playing icon, types 1 and 2 each get their own play icon, and any other
	 * value gets the remaining icon.
	 */
	private void setRoomData(ImageView beautyIcon, ImageView thumb,ImageView levelIcon, TextView nameTv,ImageView playIcon,ImageView roomBlackBg,TextView roomMemCount,RoomNode curRoom) {
        LogUtil.logInfo(TAG, "setRoomData->" + curRoom);
        if (null == curRoom) {
        	beautyIcon.setVisibility(View.INVISIBLE);
            nameTv.setVisibility(View.INVISIBLE);
            roomMemCount.setVisibility(View.INVISIBLE);
            levelIcon.setVisibility(View.INVISIBLE);
            playIcon.setVisibility(View.INVISIBLE);
            roomBlackBg.setVisibility(View.INVISIBLE);

            return;
        }
        
        switch(curRoom.getGiftCount()){
        	case 3:beautyIcon.setVisibility(View.VISIBLE);
        			beautyIcon.setImageResource(R.drawable.kk_new_beauty);break;//新星
        	case 6:beautyIcon.setVisibility(View.VISIBLE);
        			beautyIcon.setImageResource(R.drawable.kk_room_week_star);break;			
        	case 9:beautyIcon.setVisibility(View.VISIBLE);
			    beautyIcon.setImageResource(R.drawable.kk_room_home_hd_label);break;
			default:beautyIcon.setVisibility(View.GONE);
        }
        nameTv.setText(curRoom.getRoomName());
        
        roomMemCount.setText(""+curRoom.getStatus());
        //不显示星级
        levelIcon.setVisibility(View.GONE);
        // Icon, count and overlay are made visible again on every bind, because tiles are recycled
        // and an earlier offline room may have hidden the count.
        playIcon.setImageResource(R.drawable.kk_room_play_on);
        playIcon.setVisibility(View.VISIBLE);
        roomMemCount.setVisibility(View.VISIBLE);
        roomBlackBg.setVisibility(View.VISIBLE);
        if(curRoom.getLiveType() ==0){//LIVE_STATUS_OFFLINE
        	roomMemCount.setVisibility(View.INVISIBLE);
        	playIcon.setImageResource(R.drawable.kk_room_not_play);
        }else if(curRoom.getLiveType() == 1){//计算机直播
        	playIcon.setImageResource(R.drawable.kk_room_play_on);
		}else if(curRoom.getLiveType() ==2){//手机直播
      		playIcon.setImageResource(R.drawable.kk_phone_play_on);
      	}else {//多人直播
      		playIcon.setImageResource(R.drawable.kk_room_motiple_play_on);
      	}
        // The thumbnail loads through the shared loader at the thumbnail size.
        mImageLoader.loadImage(curRoom.getRoomThumbSmall(), thumb);
	}

    /**
     * Each request asks for 10 rooms, which matches the full-page test in appendRooms; a null task
     * is not registered.
     */
    private void loadRoomPage(int start) {
        ServerTask task = HttpManager.getInstance().getLiveRoomList(mLiveRoomType, start, 10);
        if (task != null) mPageLoader.addCallback(task);
    }
    
    /**
     * Requests the rooms of the current user's area. Unlike the other loaders it is public, and
     * the caller gives the page size.
     */
    public final void loadMyRoomPage(int start, int count) {
        int id = UserManager.getInstance().getAreaId();
        ServerTask task = HttpManager.getInstance().requestAreaRoomList(id, start, count);
        if (task != null) mPageLoader.addCallback(task);
    }

    /**
     * The page size here is left to requestPartRooms.
     */
    private void loadRoomsByType(int start) {
        ServerTask task = HttpManager.getInstance().requestPartRooms(mLiveRoomType, start);
        if (task != null) mPageLoader.addCallback(task);
    }

  public static void reset() {
    } 

 	/**
 	 * Tears the adapter down: the image cache is cleared, the loader and context are dropped, and
 	 * the list view is detached and emptied. No row may be bound afterwards, because getView and
 	 * setRoomData use the dropped loader and context.
 	 */
 	public final void release() {
        if (mPageLoader != null) {
            mPageLoader.startDispatch();
        }

        mImageLoader.getImageCache().clearCache();
        mImageLoader = null;

        mContext = null;
        mListView.setAdapter(null);
        mItemCount = 0;
        mRoomList.clear();
    }

}
